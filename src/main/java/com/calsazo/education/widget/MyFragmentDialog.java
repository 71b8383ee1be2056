package com.calsazo.education.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calsazo.education.R;

/**
 * A notice kept by the activity's fragment manager: a title, a message and one or two buttons. A
 * button closes the notice and hands the click to its listener; a notice rebuilt after a turn or a
 * restart keeps its texts, and its buttons only close it.
 */
public class MyFragmentDialog extends DialogFragment {

	private String title, message, okText, cancelText;
	private View.OnClickListener okListener, cancelListener;

	/** The second button shows only when cancelText is given. */
	public static MyFragmentDialog showMyDialog(FragmentActivity activity, String title, String okText, String message,
			String cancelText, View.OnClickListener okListener, View.OnClickListener cancelListener) {
		MyFragmentDialog dialog = new MyFragmentDialog();
		dialog.title = title;
		dialog.message = message;
		dialog.okText = okText;
		dialog.cancelText = cancelText;
		dialog.okListener = okListener;
		dialog.cancelListener = cancelListener;
		dialog.setCancelable(false);
		// a push may come while the activity is in the background, after its state was saved
		activity.getSupportFragmentManager().beginTransaction().add(dialog, "MyFragmentDialog").commitAllowingStateLoss();
		return dialog;
	}

	/** the texts are kept for the notice that is rebuilt after a turn or a restart */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("texts", new String[] {title, message, okText, cancelText});
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String[] texts = savedInstanceState.getStringArray("texts");
			title = texts[0];
			message = texts[1];
			okText = texts[2];
			cancelText = texts[3];
		}
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);
		TextView text = (TextView) dialog.findViewById(R.id.confirm_message);
		text.setText(TextUtils.isEmpty(title) ? message : title + "\n\n" + message);
		Button cancel = (Button) dialog.findViewById(R.id.confirm_left);
		Button ok = (Button) dialog.findViewById(R.id.confirm_right);
		ok.setText(okText);
		ok.setOnClickListener(new ButtonListener(okListener));
		if (TextUtils.isEmpty(cancelText)) {
			cancel.setVisibility(View.GONE);
		} else {
			cancel.setText(cancelText);
			cancel.setOnClickListener(new ButtonListener(cancelListener));
		}
		return dialog;
	}

	final class ButtonListener implements View.OnClickListener {
		final View.OnClickListener listener;

		ButtonListener(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			dismissAllowingStateLoss();
			if (listener != null) {
				listener.onClick(v);
			}
		}
	}
}
