/*
 * Fills the teacher detail's exercise book section from a successful response. It hides the
 * loading view, builds a new SubjectBookAdapter over the returned books and shows the section. It
 * shows a view-all control when selectedCount exceeds the number of books returned. teacherId is
 * kept so the view-all listener can open the full list for the same teacher. A failure only hides
 * loading.
 */
package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.adapter.SubjectBookAdapter;
import com.calsazo.education.model.ExercisesListModel;
import com.calsazo.education.network.ResultCallback;
import com.umeng.analytics.MobclickAgent;

final class TeacherDetailExercisesCallback implements ResultCallback {

    final TeacherDetailFragement fragment;
    final String teacherId;

    TeacherDetailExercisesCallback(TeacherDetailFragement fragement, String teacherId) {
        this.fragment = fragement;
        this.teacherId = teacherId;
    }

    @Override
    public final void onSuccess(Object response) {
        // Loading is hidden before the activity check, so it goes away even when the result is
        // dropped.
        fragment.hideLoading();
        if (fragment.getActivity() == null) {
            // A detached fragment is reported to the analytics service as an error, and no views
            // are touched.
            MobclickAgent.reportError(EDUApplication.getInstance().getApplicationContext(),
                    "TeacherDetailFragment onSuccess getActivity() is null");
        } else {
            ExercisesListModel exercisesListModel = (ExercisesListModel) response;
            // A null or empty result leaves the section and the adapter as they were.
            if (exercisesListModel.result != null && exercisesListModel.result.size() > 0) {
                fragment.coursewareLayout.setVisibility(View.VISIBLE);
                fragment.exerciseBooks = exercisesListModel.result;
                fragment.bookAdapter = new SubjectBookAdapter(fragment.getActivity(),
                        1);
                fragment.bookAdapter.setItems(fragment.exerciseBooks);
                fragment.exerciseList.setAdapter(fragment.bookAdapter);
                // Example: selectedCount 12 with 5 books returned shows view-all; selectedCount 5
                // with 5 books does not.
                if (fragment.selectedCount > fragment.exerciseBooks.size()) {
                    fragment.viewAllLayout.setVisibility(View.VISIBLE);
                    fragment.viewAllLayout.setOnClickListener(new TeacherExerciseBookClickListener(this));
                }
            }
        }
    }

    @Override
    public final void onFailure(Object response) {
        fragment.hideLoading();
    }

}
