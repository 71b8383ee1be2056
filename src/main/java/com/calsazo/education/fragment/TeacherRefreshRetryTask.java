package com.calsazo.education.fragment;

/**
 * Posted 100 ms after an offline refresh attempt. It ends the list's refresh.
 */
final class TeacherRefreshRetryTask implements Runnable {

    final TeacherRefreshListener listener;

    TeacherRefreshRetryTask(TeacherRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.pullRefreshListView.onRefreshComplete();
    }


}
