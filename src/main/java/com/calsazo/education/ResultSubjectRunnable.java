/*
 * Fills or hides ResultActivity's related exercise-set row from a ResultInfo model.
 */
package com.calsazo.education;

import android.view.View;

final class ResultSubjectRunnable implements Runnable {
	final ResultActivity activity;
	final ResultInfo model;

	ResultSubjectRunnable(ResultActivity activity, ResultInfo model) {
		super();
		this.activity = activity;
		this.model = model;
	}

	public final void run() {
		// A positive type is shown as the exercise-set count and a positive total as the review
		// count. For example, type 3 with total 0 shows the count and an empty review text. A type
		// of 0 or less hides the row.
		if (this.model.type > 0) {
            this.activity.audioSetLayout.setVisibility(View.VISIBLE);
            this.activity.audioSetText.setText(this.model.type + "个相关习题集");
            if (this.model.total > 0) {
            	this.activity.audioEvaluationText.setText(this.model.total + "个评价");
            } else {
            	this.activity.audioEvaluationText.setText("");
            }

			this.activity.audioSetLayout.setOnClickListener(new ResultSubjectClickListener(this));
		} else {
			activity.audioSetLayout.setVisibility(View.GONE);
		}
	}
}
