/*
 * Shows the invitation text returned by the server on InviteInputActivity. Only a BaseModel result
 * with a non-null msg updates the view; any other result, and every failure, leaves it as it was.
 */
package com.calsazo.education;

import android.widget.TextView;

import com.calsazo.education.model.BaseModel;
import com.calsazo.education.network.ResultCallback;

/**
 * 邀请信息: the server's text goes under the input.
 */
final class InviteInfoCallback implements ResultCallback {
	final InviteInputActivity activity;

	InviteInfoCallback(InviteInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		if (result instanceof BaseModel && ((BaseModel) result).msg != null) {
			((TextView) activity.findViewById(R.id.invitation_info)).setText(((BaseModel) result).msg);
		}
	}

	@Override
	public void onFailure(Object result) {
	}
}
