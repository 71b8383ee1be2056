/*
 * Stores the salt_code from a status-0 response on the password activity and shows the server's
 * msg for any other status. A network failure shows a no-network message.
 */
package com.calsazo.education;

import android.app.Activity;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class SaltCodeCallback implements ResultCallback {
    final LoginActivity_InputPwd activity;

    SaltCodeCallback(LoginActivity_InputPwd loginActivity_InputPwd) {
        this.activity = loginActivity_InputPwd;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        try {
            if (json.getInt("status") == 0) {
                // A missing result object or salt_code key throws here; the catch only prints it,
                // so saltCode keeps its earlier value.
                this.activity.saltCode = json.getJSONObject("result").getString("salt_code");
            } else {
                AppUtil.showMessage((Activity) this.activity.context, json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Object result) {
        AppUtil.showMessage((Activity) this.activity.context, "没有网络了，检查一下吧！");
    }
}
