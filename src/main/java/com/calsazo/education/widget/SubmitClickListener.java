/*
 * Forwards a click on the submit button to InputView.submit, keeping no state of its own.
 */
package com.calsazo.education.widget;

import android.view.View;

/**
 * 用户提交
 */
final class SubmitClickListener implements View.OnClickListener {

	final InputView inputView;

	SubmitClickListener(InputView inputView) {
		this.inputView = inputView;
	}

	@Override
	public final void onClick(View v) {
		inputView.submit();
	}
}
