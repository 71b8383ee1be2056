/*
 * When run, calls onRefreshComplete on the teacher exercise book list.
 * TeacherExerciseBookRefreshListener.b() posts it 100 ms after finding no network.
 */
package com.calsazo.education.fragment;

final class TeacherExerciseBookRetryLoadTask implements Runnable {

    final TeacherExerciseBookRefreshListener listener;

    TeacherExerciseBookRetryLoadTask(TeacherExerciseBookRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.listView.onRefreshComplete();
    }

}
