/*
 * Handles the server reply to a nickname save from PersonSetMsgActivity. On status 0 the name now
 * in userNameEdit is written into the stored UserInfo and the screen finishes with RESULT_OK.
 * Other statuses show the server msg through AppUtil.showMessage and leave the screen open. A
 * transport failure only toasts.
 */
package com.calsazo.education;

import com.calsazo.data.pref.UserInfoStore;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.AppUtil;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The nickname saved: it is kept with the user's info and the screen is done.
 */
final class NicknameUpdateCallback implements ResultCallback {
    final PersonSetMsgActivity activity;

    NicknameUpdateCallback(PersonSetMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        if (json.optInt("status", -1) != 0) {
            AppUtil.showMessage(activity, json.optString("msg"));
            return;
        }
        UserInfo info = UserSession.getUserInfo(activity);
        // The name is read from the input field when the reply arrives, untrimmed, so any edit
        // made while the request was out is what gets stored.
        info.loginname = activity.userNameEdit.getText().toString();
        UserInfoStore.saveUserInfo(activity, info);
        ToastUtil.show(activity, "保存成功");
        activity.setResult(PersonSetMsgActivity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Object result) {
        ToastUtil.show(activity, "网络连接失败");
    }
}
