/*
 * Handles the login check made before asking for help on a result. Whatever the outcome, it
 * re-enables question loading. On success it either opens the login dialog or starts
 * SendHelpActivity with the problem's image URL and id.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calsazo.education.model.IsUserLoginModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/* 结果求助回调处理器 */
final class ResultHelpCallback implements ResultCallback {
    final ResultActivity activity;

    ResultHelpCallback(ResultActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public final void onSuccess(Object result) {
		// questionLoadable is reset in both onSuccess and onFailure, so a finished request always
		// allows another one.
		this.activity.questionLoadable = true;

		// Without a problem or an image URL there is nothing to send, so the user is asked to
		// retake the photo and no analytics event is logged.
		if (activity.problem == null || TextUtils.isEmpty(this.activity.problem.img_url)) {
            ToastUtil.show((Context) activity, "图片不存在,请重拍");
        } else {
            MobclickAgent.onEvent(this.activity, "Sub_Help");
            TCAgent.onEvent(this.activity, "Sub_Help");

            // A result of any other type is ignored after the help event has been logged.
            if (result instanceof IsUserLoginModel.IsLoginResult) {
                if (!((IsUserLoginModel.IsLoginResult) result).is_login) {
                    MobclickAgent.onEvent(this.activity, "Sub_Help_Needlogin");
                    TCAgent.onEvent(this.activity, "Sub_Help_Needlogin");
                    ToastUtil.showLoginDialog(this.activity, true, -1);
                } else {
                	Intent intent = new Intent(activity, SendHelpActivity.class);
                    intent.putExtra("image_url", activity.problem.img_url);
                    intent.putExtra("image_id", activity.problem.imgUuid);
                    // Request code 2 is the code the help screen's reply comes back under in
                    // ResultActivity.
                    activity.startActivityForResult(intent, 2);
                }
            }
        }
    }

	@Override
	public final void onFailure(Object result) {
		this.activity.questionLoadable = true;
	}

}
