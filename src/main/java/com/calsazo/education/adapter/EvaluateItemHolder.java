/*
 * Holds references to the views of one ExerciseEvaluateAdapter row, together with the adapter that
 * owns the row.
 */
package com.calsazo.education.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of ExerciseEvaluateAdapter.
 */
final class EvaluateItemHolder {
	ImageView labelImage;
	ImageView genderImage;
	TextView nameText;
	TextView contentText;
	TextView timeText;
	TextView editButton;
	final ExerciseEvaluateAdapter adapter;

	EvaluateItemHolder(ExerciseEvaluateAdapter adapter) {
		this.adapter = adapter;
	}
}
