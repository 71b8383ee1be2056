package com.calsazo.education.widget;

import android.view.View;

/**
 * 点击回复提示: the reply tip is dropped, the next message goes to the board itself.
 */
final class TipClickListener implements View.OnClickListener {

	final InputView inputView;

	TipClickListener(InputView inputView) {
		this.inputView = inputView;
	}

	@Override
	public final void onClick(View v) {
		inputView.answerTip.setText("");
		inputView.answerTip.setVisibility(View.GONE);
	}
}
