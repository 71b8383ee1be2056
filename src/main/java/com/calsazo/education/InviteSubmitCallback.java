/*
 * Handles the reply to an invitation code submission. On success the typed code is stored as the
 * activity's pendingResult and the screen is left through onLeftClicked. On failure the server's
 * msg is toasted, or a default text when msg is null or empty.
 */
package com.calsazo.education;

import android.widget.EditText;

import com.calsazo.education.model.BaseModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

/**
 * 邀请码提交: on success the code becomes the screen's result and the screen closes.
 */
final class InviteSubmitCallback implements ResultCallback {
	final InviteInputActivity activity;

	InviteSubmitCallback(InviteInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		ToastUtil.show(activity.context, "邀请码提交成功");
		// The code is read from the input when the reply arrives, not when it was sent, and it is
		// stored before onLeftClicked so it is in place when the screen closes.
		activity.pendingResult = ((EditText) activity.findViewById(R.id.input_invitation)).getText().toString();
		activity.onLeftClicked();
	}

	@Override
	public void onFailure(Object result) {
		String msg = result instanceof BaseModel ? ((BaseModel) result).msg : null;
		ToastUtil.show(activity.context, msg == null || msg.length() == 0 ? "邀请码提交失败" : msg);
	}
}
