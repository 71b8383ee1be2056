/*
 * Handles the server's answer to a mobile-number lookup during login and picks the next screen
 * from the JSON status. Status 0 leads to the password screen or a forgot-password screen,
 * depending on is_init_passwd. Status -7 only shows an invalid-number toast, and any other status
 * opens registration. Each navigation passes the activity's mobile, uses request code 0 and sets
 * result 888 on the current activity.
 */
package com.calsazo.education;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.calsazo.education.model.UserLoginModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

final class LoginMobileCallback implements ResultCallback {
    final LoginActivity_InputMobile activity;

    LoginMobileCallback(LoginActivity_InputMobile loginActivity_InputMobile) {
        this.activity = loginActivity_InputMobile;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        // The button is re-enabled before parsing, so a parse error or the -7 toast still leaves
        // the user able to try again.
        this.activity.nextBtn.setClickable(true);
        try {
            int status = json.getInt("status");
            String response = json.toString();
            Gson gson = new Gson();
            if (status == 0) {
                // The whole response is parsed a second time, with Gson, into UserLoginModel. A
                // null result field makes this line throw, and the catch below only logs it.
                if (((UserLoginModel) gson.fromJson(response, UserLoginModel.class)).result.is_init_passwd) {
                    Intent intent = new Intent(this.activity, LoginActivity_InputPwd.class);
                    intent.putExtra("mobile", this.activity.mobile);
                    this.activity.startActivityForResult(intent, 0);
                    this.activity.setResult(888);
                    return;
                }
                Intent intent = new Intent(this.activity, ForgotPwdActivity_v4.class);
                intent.putExtra("mobile", this.activity.mobile);
                // oldUserSetPasswd=true is sent only on this path, where is_init_passwd is false.
                intent.putExtra("oldUserSetPasswd", true);
                this.activity.startActivityForResult(intent, 0);
                this.activity.setResult(888);
            } else if (status == -7) {
                ToastUtil.show(this.activity, "手机号不合法，请重新输入。");
            } else {
                Intent intent = new Intent(this.activity, Register_HaveMobile.class);
                intent.putExtra("mobile", this.activity.mobile);
                // Only the registration screen also receives the activity's isSimple flag.
                intent.putExtra("issimple", this.activity.isSimple);
                this.activity.startActivityForResult(intent, 0);
                this.activity.setResult(888);
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
    }

    @Override
    public final void onFailure(Object result) {
        // After a network failure the button is clickable again so the lookup can be retried.
        this.activity.nextBtn.setClickable(true);
        ToastUtil.show(this.activity, "网络连接失败");
    }
}
