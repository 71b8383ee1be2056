package com.calsazo.education;

/**
 * 老师主页: opens at the top of the page.
 */
final class ScrollerInitTask implements Runnable {
    final TeacherDetailActivity activity;

    ScrollerInitTask(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scroller.scrollTo(0, 0);
    }
}
