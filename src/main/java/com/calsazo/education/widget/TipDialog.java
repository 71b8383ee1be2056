/*
 * Builds a title-less confirm dialog from the dialog_confirm layout: the constructor only keeps
 * the texts and the listener, onCreate binds them to the views, and reset writes the title. The
 * close button dismisses the dialog, while the action button only calls the listener, so closing
 * after the action is left to the listener.
 */
package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calsazo.education.R;

/**
 * A title over two buttons: the first closes the dialog, the second goes to OnTipDialogListener.
 */
public class TipDialog extends Dialog {

	public interface OnTipDialogListener {
		void onDlgClicked();
	}

	private final String title;
	private final String closeText;
	private final String actionText;
	private final OnTipDialogListener listener;
	private TextView titleView;

	public TipDialog(Context context, String title, String closeText, String actionText, OnTipDialogListener listener) {
		super(context);
		this.title = title;
		this.closeText = closeText;
		this.actionText = actionText;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the window refuses a
		// feature once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		titleView = (TextView) findViewById(R.id.confirm_message);
		Button close = (Button) findViewById(R.id.confirm_left);
		Button action = (Button) findViewById(R.id.confirm_right);
		close.setText(closeText);
		action.setText(actionText);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDlgClicked();
				}
			}
		});
		// titleView is only found in onCreate, so this call is what first shows the title.
		reset();
	}

	/** Puts the title back to the one the dialog was made with. */
	public void reset() {
		// Before onCreate has run, titleView is null and the call does nothing; onCreate then sets
		// the title itself.
		if (titleView != null) {
			titleView.setText(title);
		}
	}
}
