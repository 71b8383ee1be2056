/*
 * Opens ExerciseBookDetailActivity for a tapped book in the teacher's exercise book list. The book
 * is looked up in the adapter's items at position minus one.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.model.BdExerciseBookItem;

final class TeacherExerciseBookItemClickListener implements AdapterView.OnItemClickListener {

    final TeacherExerciseBookFragment fragment;

    TeacherExerciseBookItemClickListener(TeacherExerciseBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Example: the row at position 3 reads item 2, and position 1 reads item 0.
        BdExerciseBookItem bdExerciseBookItem = (BdExerciseBookItem) fragment.bookAdapter.getItems().get(position - 1);
        ExerciseBookDetailActivity.start(fragment.getActivity(),bdExerciseBookItem.id);
    }

}
