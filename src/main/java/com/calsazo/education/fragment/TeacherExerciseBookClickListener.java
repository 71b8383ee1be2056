/*
 * Opens TeacherExerciseBookActivity when the view-all control is clicked. It passes the teacherId
 * held by the TeacherDetailExercisesCallback that installed this listener as "teacher_id", and
 * starts the activity from that callback's fragment.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.TeacherExerciseBookActivity;

final class TeacherExerciseBookClickListener implements View.OnClickListener {

    final TeacherDetailExercisesCallback callback;

    TeacherExerciseBookClickListener(TeacherDetailExercisesCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {

        Intent intent = new Intent(callback.fragment.getActivity(), TeacherExerciseBookActivity.class);
        intent.putExtra("teacher_id", callback.teacherId);
        callback.fragment.startActivity(intent);

    }

}
