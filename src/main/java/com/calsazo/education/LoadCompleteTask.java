package com.calsazo.education;

import android.view.View;

/**
 * 老师主页: takes the loading overlay away once the teacher and the message count have arrived.
 */
final class LoadCompleteTask implements Runnable {
    final TeacherDetailActivity activity;

    LoadCompleteTask(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.emptyLayout.setVisibility(View.GONE);
    }
}
