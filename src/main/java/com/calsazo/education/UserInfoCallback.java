package com.calsazo.education;

import com.calsazo.education.model.UserInfoModel;
import com.calsazo.education.network.ResultCallback;

/**
 * The user's info asked again after the school changed: LoginTask has stored it as the signed-in
 * user's; the screen takes it as the info it edits.
 */
final class UserInfoCallback implements ResultCallback {
	final PersonSetMsgActivity activity;

	UserInfoCallback(PersonSetMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		if (((UserInfoModel) result).result != null) {
			activity.userInfo = ((UserInfoModel) result).result;
		}
	}

	@Override
	public void onFailure(Object result) {
	}
}
