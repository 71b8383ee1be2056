/*
 * Calls onRefreshComplete on the teacher fragment's pull-refresh list, ending its refresh
 * indicator.
 */
package com.calsazo.education.fragment;

/**
 * Ends the teacher list's refresh indicator.
 */
final class RefreshCompleteRunnable implements Runnable {
    final TeacherFragment fragment;

    RefreshCompleteRunnable(TeacherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.pullRefreshListView.onRefreshComplete();
    }
}
