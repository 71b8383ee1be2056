/*
 * Opens ExerciseBookDetailActivity for the tapped book. The book is read from
 * fragment.exerciseBooks at the tap position with no offset, so list rows must line up one to one
 * with that list. TeacherDetailExercisesCallback assigns that list together with the adapter.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.model.BdExerciseBookItem;

final class TeacherDetailItemClickListener implements AdapterView.OnItemClickListener {

    final TeacherDetailFragement fragment;

    TeacherDetailItemClickListener(TeacherDetailFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        BdExerciseBookItem bdExerciseBookItem = fragment.exerciseBooks.get(position);
        ExerciseBookDetailActivity.start(fragment.getActivity(),bdExerciseBookItem.id);
    }

}
