package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calsazo.education.R;

/**
 * A message (HTML) over a left and a right button; the right one confirms. A button without a text
 * reads 取消 (left) or 确定 (right). The one-button form has only the confirming button.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private final String message;
	private final String leftText;
	private final String rightText;
	private final ConfirmDialogListener listener;

	/** Buttons first, then the message. */
	public ConfirmDialog(Context context, String leftText, String rightText, String message,
			ConfirmDialogListener listener) {
		super(context);
		this.message = message;
		this.leftText = TextUtils.isEmpty(leftText) ? "取消" : leftText;
		this.rightText = TextUtils.isEmpty(rightText) ? "确定" : rightText;
		this.listener = listener;
	}

	/** The message first, then the buttons; the byte only tells this order from the other. */
	public ConfirmDialog(Context context, String message, String leftText, String rightText,
			ConfirmDialogListener listener, byte messageFirst) {
		this(context, leftText, rightText, message, listener);
	}

	/** One button, in the given dialog theme. */
	public ConfirmDialog(Context context, int theme, String message, String buttonText,
			ConfirmDialogListener listener) {
		super(context, theme);
		this.message = message;
		this.leftText = null;
		this.rightText = TextUtils.isEmpty(buttonText) ? "确定" : buttonText;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.confirm_message)).setText(Html.fromHtml(message == null ? "" : message));
		Button left = (Button) findViewById(R.id.confirm_left);
		Button right = (Button) findViewById(R.id.confirm_right);
		if (leftText == null) {
			left.setVisibility(View.GONE);
		} else {
			left.setText(leftText);
			left.setOnClickListener(this);
		}
		right.setText(rightText);
		right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.confirm_right) {
			listener.onConfirm();
		} else {
			listener.onCancel();
		}
	}
}
