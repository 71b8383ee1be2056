package com.calsazo.education;

import android.view.ViewTreeObserver;

/**
 * 老师主页: once laid out, the top bar's thresholds are where the exercise books and messages
 * (tab_content) reach the bottom of the top bar.
 */
final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TeacherDetailActivity activity;

    LayoutReadyListener(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        int threshold = activity.findViewById(R.id.tab_content).getTop() - activity.topBarLayout.getHeight();
        activity.scrollDownThreshold = threshold;
        activity.scrollUpThreshold = threshold;
    }
}
