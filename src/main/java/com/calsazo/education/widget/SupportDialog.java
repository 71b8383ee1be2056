/*
 * Support dialog for one user. onCreate binds and wires the views, then fills them from the
 * detail's result; with no result, the buttons keep their layout defaults. Clicks go to the
 * SupportActionListener instead of being handled here. The host reports back through
 * onSupportSuccess and onAddFriendSent, which update the shown state, and every dismissal reaches
 * onDialogDismissed.
 */
package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.util.AvatarOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 支持（加人气）弹框: the user's name, avatar and popularity, a support button (once per user) and
 * an add-friend button that accepts the user's request when there is one.
 */
public class SupportDialog extends Dialog implements View.OnClickListener {

	private final SupportDetailV2 detail;
	/**
	 * Optional; when it is null, support and friend clicks do nothing and the close button
	 * dismisses the dialog itself.
	 */
	private SupportActionListener listener;
	private TextView nameText;
	private TextView countText;
	private Button supportButton;
	private Button friendButton;

	public SupportDialog(Context context, SupportDetailV2 detail) {
		super(context);
		this.detail = detail;
	}

	public void setSupportActionListener(SupportActionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_support);
		nameText = (TextView) findViewById(R.id.support_name);
		countText = (TextView) findViewById(R.id.support_count);
		supportButton = (Button) findViewById(R.id.btn_support);
		friendButton = (Button) findViewById(R.id.btn_add_friend);
		supportButton.setOnClickListener(this);
		friendButton.setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
		// Set here, so a dismissal from any path, including the host's own dismiss call, reaches
		// the listener.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) listener.onDialogDismissed();
			}
		});
		SupportDetailV2.Result user = detail == null ? null : detail.result;
		// The buttons are already wired, so a missing result still leaves working buttons, which
		// pass a null user id.
		if (user == null) return;
		nameText.setText(user.loginname);
		countText.setText(user.supports_count);
		ImageLoader.getInstance().displayImage(user.profile_image_url, (ImageView) findViewById(R.id.support_photo), AvatarOptions.forGender(user.gender), null);
		// Flags arrive as the strings "true" and "false"; null or any other value counts as
		// neither, so the support button stays on.
		if ("false".equals(user.can_support)) {
			markSupportDone();
		}
		// Friend status comes first: friends get a disabled button. Otherwise an incoming request
		// turns it into an accept button, and an outgoing request shows it as already sent.
		if ("true".equals(user.is_friend)) {
			friendButton.setText("已是好友");
			friendButton.setEnabled(false);
		} else if (user.from_request != null && "true".equals(user.from_request.has_quest)) {
			friendButton.setText("接受好友请求");
		} else if (user.to_request != null && "true".equals(user.to_request.has_quest)) {
			onAddFriendSent();
		}
	}

	@Override
	public void onClick(View v) {
		// Worked out on each click, so the id is null when the detail or its result is missing.
		String userId = detail == null || detail.result == null ? null : detail.result.user_id;
		if (v.getId() == R.id.btn_support) {
			if (listener != null) listener.requestSupport(userId);
		} else if (v.getId() == R.id.btn_add_friend) {
			if (listener != null) listener.onAddFriendChecked(userId);
		} else if (listener != null) {
			listener.dismissSupportDialog();
		} else {
			dismiss();
		}
	}

	/** 支持成功: 人气加一，不能再支持 */
	public void onSupportSuccess() {
		if (detail != null && detail.result != null) {
			try {
				// The count is kept as a string: "12" becomes "13". A non-numeric count is left as
				// it is, but support is still marked as done.
				detail.result.supports_count = String.valueOf(Integer.parseInt(detail.result.supports_count) + 1);
			} catch (NumberFormatException e) {
				// 人气数不是数字时不改
			}
			detail.result.can_support = "false";
			if (countText != null) countText.setText(detail.result.supports_count);
		}
		markSupportDone();
	}

	/** 好友请求已发出 */
	public void onAddFriendSent() {
		// The button is null until onCreate has run, so an earlier call changes nothing.
		if (friendButton != null) {
			friendButton.setText("已发送请求");
			friendButton.setEnabled(false);
		}
	}

	private void markSupportDone() {
		// Same guard as onAddFriendSent, since onSupportSuccess may be called before the views
		// exist.
		if (supportButton != null) {
			supportButton.setText("已支持");
			supportButton.setEnabled(false);
		}
	}
}
