/*
 * When run, calls onRefreshComplete on the teacher exercise book list.
 * TeacherExerciseBookRefreshListener.a() posts it 100 ms after finding no network.
 */
package com.calsazo.education.fragment;

final class TeacherExerciseBookRetryTask implements Runnable {

    final TeacherExerciseBookRefreshListener listener;

    TeacherExerciseBookRetryTask(TeacherExerciseBookRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.listView.onRefreshComplete();
    }

}
