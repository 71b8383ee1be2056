/*
 * Dialog listener whose confirm action pays for the exercise through ResultActivity.payExercise;
 * the cancel action does nothing.
 */
package com.calsazo.education;

import com.calsazo.education.widget.ConfirmDialogListener;

final class ResultConfirmListener implements ConfirmDialogListener {
    final ResultActivity activity;

    ResultConfirmListener(ResultActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onConfirm() {
        this.activity.payExercise();
    }

	@Override
	public final void onCancel() {
	}

}
