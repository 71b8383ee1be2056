package com.calsazo.education.fragment;

/**
 * Shows the picked grade's name on the subject screen (run on the UI thread).
 */
final class GradeLoadTask implements Runnable {
    final ExerciseSubjectFragment fragment;
    final String gradeName;

    GradeLoadTask(ExerciseSubjectFragment fragment, String gradeName) {
        this.fragment = fragment;
        this.gradeName = gradeName;
    }

    @Override
    public final void run() {
        fragment.gradeTextView.setText(gradeName);
    }
}
