package com.calsazo.education;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The salt code for the change (type "4") came: it is the change's token, and the new password is
 * sent for the account it names.
 */
final class ChangePwdCallback implements ResultCallback {
    final ChangePwdActivity activity;

    ChangePwdCallback(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        JSONObject code = json.optJSONObject("result");
        if (json.optInt("status", -1) != 0 || code == null) {
            ToastUtil.show(activity, json.optString("msg", "修改失败"));
            return;
        }
        activity.token = code.optString("salt_code");
        activity.updatePassword(code.optString("mobile"), activity.confirmPassword);
    }

    @Override
    public void onFailure(Object result) {
        ToastUtil.show(activity, "网络连接失败");
    }
}
