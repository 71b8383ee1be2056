/*
 * Opens ExerciseBookDetailActivity for the book id in a row's holder, read at tap time. The
 * adapter's context must be an Activity.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.ExerciseBookDetailActivity;

final class SubjectBookClickListener implements View.OnClickListener {
    final MySubjectBookAdapter adapter;
    final SubjectBookViewHolder holder;

    SubjectBookClickListener(MySubjectBookAdapter adapter, SubjectBookViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ExerciseBookDetailActivity.start((Activity) adapter.context, holder.bookId);
    }
}
