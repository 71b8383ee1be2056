/*
 * Keeps the InputView's submit button in step with its input: after each edit it checks the text
 * length and the image flag, then sets clickability, enabled state, background and text colour
 * together.
 */
package com.calsazo.education.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.calsazo.education.R;

/**
 * 输入变化: the submit button is on while there is text or an image, greyed otherwise.
 */
final class InputTextWatcher implements TextWatcher {

	final InputView inputView;

	InputTextWatcher(InputView inputView) {
		this.inputView = inputView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Text or an image is enough, so an empty text with an image chosen keeps the button on.
		boolean on = s.length() > 0 || inputView.hasImage;
		inputView.submitButton.setClickable(on);
		inputView.submitButton.setEnabled(on);
		if (on) {
			inputView.submitButton.setBackgroundResource(R.drawable.textview_style);
			// The on state takes a colour state list, so the text can change colour when pressed,
			// unlike the single grey of the off state.
			inputView.submitButton.setTextColor(inputView.context.getResources().getColorStateList(R.color.text_color_press));
		} else {
			inputView.submitButton.setBackgroundResource(R.drawable.textview_unpress);
			inputView.submitButton.setTextColor(inputView.context.getResources().getColor(R.color.gray));
		}
	}
}
