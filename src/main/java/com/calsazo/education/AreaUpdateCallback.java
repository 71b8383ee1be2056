/*
 * Handles the server's reply to an area change from PersonSetMsgActivity. On status 0 it copies
 * the activity's province and city names and ids into the stored user info and saves it. Otherwise
 * it shows the server's message, and a network failure shows a toast.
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
 * The area saved: the province and city are kept with the user's info (the school screen needs the
 * province).
 */
final class AreaUpdateCallback implements ResultCallback {
    final PersonSetMsgActivity activity;

    AreaUpdateCallback(PersonSetMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        // A reply without "status" reads as -1 and so counts as a failure.
        if (json.optInt("status", -1) != 0) {
            AppUtil.showMessage(activity, json.optString("msg"));
            return;
        }
        // Starting from the stored info means only the four area fields change.
        UserInfo info = UserSession.getUserInfo(activity);
        info.edu_province = activity.userInfo.edu_province;
        info.province_id = activity.userInfo.province_id;
        info.edu_city = activity.userInfo.edu_city;
        info.city_id = activity.userInfo.city_id;
        UserInfoStore.saveUserInfo(activity, info);
    }

    @Override
    public void onFailure(Object result) {
        ToastUtil.show(activity, "网络连接失败");
    }
}
