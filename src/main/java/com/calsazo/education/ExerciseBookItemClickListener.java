/*
 * Opens the answer screen for a tapped exercise, passing the book's ids, teacher, price and free
 * flag.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.ExerciseBookDetailModel;
import com.calsazo.education.model.ExercisesListMsg;

/**
 * One exercise of the book: opens its answer page (ResultActivity in exercise-book mode).
 */
final class ExerciseBookItemClickListener implements AdapterView.OnItemClickListener {
    final ExerciseBookDetailActivity activity;

    ExerciseBookItemClickListener(ExerciseBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The data may still be loading; until both the model and the exercise list have arrived,
        // taps are ignored, as are positions past the end of the list.
        if (activity.detailModel == null || activity.exercises == null || position >= activity.exercises.size()) {
            return;
        }
        ExercisesListMsg exercise = activity.exercises.get(position);
        ExerciseBookDetailModel.ExerciseDetail book = activity.detailModel.exercises;
        Intent intent = new Intent(activity, ResultActivity.class);
        // This flag puts ResultActivity in exercise-book mode.
        intent.putExtra("fromExerciseBook", true);
        // The exercise's own id becomes question_id, and the book's id from the activity becomes
        // exercises_id.
        intent.putExtra("question_id", exercise._id);
        intent.putExtra("exercises_id", activity.itemId);
        intent.putExtra("teacher_id", book.teacher_id);
        // The price is sent as its String form.
        intent.putExtra("price", String.valueOf(book.price));
        intent.putExtra("isFree", book.isFree);
        activity.startActivity(intent);
    }
}
