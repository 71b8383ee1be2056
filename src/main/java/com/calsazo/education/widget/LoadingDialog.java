package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(getContext()));
	}

	/** Closes the dialog if it is showing; a window that is already gone is left alone. */
	public static void safeDismiss(LoadingDialog dialog) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException windowGone) {
			// the activity's window went before the dialog
		}
	}
}
