/*
 * Finishes the login flow. On success it notifies login listeners, clears the cached user data,
 * resets home state when a HomeActivity instance exists, refreshes app data, shows a success toast
 * and saves the session. Success and failure both set result -1 (RESULT_OK) and finish the
 * activity.
 */
package com.calsazo.education;

import com.calsazo.common.account.LoginNotifier;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.SessionStore;
import com.calsazo.education.util.AppUtil;
import com.calsazo.util.ToastUtil;

final class LoginSuccessCallback implements ResultCallback {
    final LoginActivity_InputPwd activity;

    LoginSuccessCallback(LoginActivity_InputPwd loginActivity_InputPwd) {
        this.activity = loginActivity_InputPwd;
    }

    @Override
    public final void onSuccess(Object result) {
        LoginNotifier.onLoginSuccess(this.activity.context);
        SessionStore.clearUserCache(this.activity.context);
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance();
            HomeActivity.resetState();
        }
        AppUtil.refreshAfterLogin(this.activity.context);
        ToastUtil.show(this.activity, "登录成功");
        SessionStore.saveSession(this.activity.context);
        this.activity.setResult(-1);
        this.activity.finish();
    }

    @Override
    public final void onFailure(Object result) {
        // The failure payload must be a String, because it is cast for the toast.
        ToastUtil.show(this.activity, (String) result);
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
