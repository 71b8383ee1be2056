/*
 * Shows the evaluation text's length against 200 after each edit.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

/**
 * 评价内容字数: shows the length typed, of at most 200.
 */
final class EvaluateReasonTextWatcher implements TextWatcher {
	final EvaluateAudioActivity activity;

	EvaluateReasonTextWatcher(EvaluateAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// For 37 characters this shows "37/200" with the number coloured; typing past 200 is not
		// stopped here.
		activity.contentLengthText.setText(Html.fromHtml("<font color='#0091ff'>" + s.length() + "</font>/200"));
	}
}
