package com.calsazo.education;

import com.calsazo.education.widget.ConfirmDialogListener;

/**
 * 确定差评: confirming applies the level (0-based) and lets the evaluation be sent.
 */
final class EvaluateReasonDialogListener implements ConfirmDialogListener {
	final EvaluateAudioActivity activity;
	final int level;

	EvaluateReasonDialogListener(EvaluateAudioActivity activity, int level) {
		this.activity = activity;
		this.level = level;
	}

	@Override
	public void onConfirm() {
		EvaluateAudioActivity.applyLevel(activity, level);
		activity.confirmButton.setClickable(true);
	}

	@Override
	public void onCancel() {
	}
}
