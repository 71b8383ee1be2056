/*
 * Ends the teacher list's refresh when run, so stopping the loading indicator can be posted as a
 * task.
 */
package com.calsazo.education;

/* 停止加载任务 */
final class TeacherChoiceStopLoadRunnable implements Runnable {
    final RequestTeacherChoiceActivity activity;

    TeacherChoiceStopLoadRunnable(RequestTeacherChoiceActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        this.activity.listView.onRefreshComplete();
    }

}
