/*
 * Handles the server reply when UpdateNameAndSchoolActivity changes the nickname. Status 0 writes
 * the new name into the stored UserInfo, returns it as "login_name" with RESULT_OK and finishes.
 * Any other status toasts the server msg, or a default, and keeps the screen open. A transport
 * failure only toasts.
 */
package com.calsazo.education;

import android.content.Intent;

import com.calsazo.data.pref.UserInfoStore;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The nickname changed: kept with the user's info and handed back ("login_name") as the result.
 */
final class ModifyNameCallback implements ResultCallback {
    final UpdateNameAndSchoolActivity activity;

    ModifyNameCallback(UpdateNameAndSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        if (json.optInt("status", -1) != 0) {
            ToastUtil.show(activity, json.optString("msg", "修改失败"));
            return;
        }
        UserInfo info = UserSession.getUserInfo(activity);
        // The name comes from activity.loginName, the trimmed text kept by NameTextWatcher, not
        // from the input field.
        info.loginname = activity.loginName;
        UserInfoStore.saveUserInfo(activity, info);
        ToastUtil.show(activity, "修改成功");
        activity.setResult(UpdateNameAndSchoolActivity.RESULT_OK, new Intent().putExtra("login_name", activity.loginName));
        activity.finish();
    }

    @Override
    public void onFailure(Object result) {
        ToastUtil.show(activity, "网络连接失败");
    }
}
