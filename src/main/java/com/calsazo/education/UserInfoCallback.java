package com.calsazo.education;

import com.calsazo.education.model.UserInfoModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * The user's info. PersonSetMsgActivity: asked again after the school changed, LoginTask has
 * stored it as the signed-in user's; the screen takes it as the info it edits. JsBridgeActivity:
 * the page's reply to userInfoReady is only logged under the "zt" tag.
 */
final class UserInfoCallback implements ResultCallback, CallBackFunction {
	final PersonSetMsgActivity activity;

	UserInfoCallback(PersonSetMsgActivity activity) {
		this.activity = activity;
	}

	UserInfoCallback(JsBridgeActivity activity) {
		this.activity = null;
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

	@Override
	public void onCallBack(String data) {
		Logger.log("zt", "data:" + data);
	}
}
