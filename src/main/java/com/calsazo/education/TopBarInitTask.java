package com.calsazo.education;

import android.view.View;

/**
 * 老师主页: the sticky top bar starts hidden until the page is scrolled past its threshold.
 */
final class TopBarInitTask implements Runnable {
    final TeacherDetailActivity activity;

    TopBarInitTask(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.topBarLayout.setVisibility(View.INVISIBLE);
    }
}
