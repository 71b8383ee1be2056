package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.model.BdExerciseBookItem;

final class ExerciseBookItemClickListener implements View.OnClickListener {

	final BdExerciseBookItem item;
	final SubjectBookAdapter adapter;
	
	ExerciseBookItemClickListener(SubjectBookAdapter adapter, BdExerciseBookItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	
	@Override
	public final void onClick(View view) {
		// Hands the item id to ExerciseBookDetailActivity.start. The adapter's context must be an
		// Activity, or the cast fails.
		ExerciseBookDetailActivity.start((Activity) adapter.context, item.id);
	}
}
