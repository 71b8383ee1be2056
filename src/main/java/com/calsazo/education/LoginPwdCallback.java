/*
 * Handles the password-login response. On status 0 it stores the logged-in flag and the token,
 * notifies the activity, and resets the friend list when needed, then saves the mobile and blanks
 * password, salt and nickname. A non-zero status shows the server's msg, and a network failure
 * shows a login-failed message.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calsazo.education.model.Friend;
import com.calsazo.education.model.LoginModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.task.FriendSyncTask;
import com.calsazo.education.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginPwdCallback implements ResultCallback {
    final LoginActivity_InputPwd pwdActivity;
    /**
     * The mobile number this login used. It is compared with the saved number to decide whether
     * the stored friend list belongs to another account.
     */
    final String mobile;

    LoginPwdCallback(LoginActivity_InputPwd loginActivity_InputPwd, String str) {
        this.pwdActivity = loginActivity_InputPwd;
        this.mobile = str;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        try {
            if (json.getInt("status") == 0) {
                LoginModel loginModel = (LoginModel) new Gson().fromJson(json.toString(), LoginModel.class);
                // A null model, a null result, or a null context below returns quietly with
                // nothing saved.
                if (!(loginModel == null || loginModel.result == null)) {
                    LoginModel.LoginResult info = loginModel.result;
                    if (this.pwdActivity.context != null) {
                        UserSession.setLoggedIn(this.pwdActivity.context, true);
                        UserSession.setToken(this.pwdActivity.context, info.token);
                        // onTokenSaved is called right after the token is written, before any
                        // friend sync work starts.
                        this.pwdActivity.onTokenSaved();
                        String old = UserSession.getMobile(this.pwdActivity.context);
                        long preMs = UserSession.getLastSyncTime(this.pwdActivity.context.getApplicationContext());
                        // For example, a last sync 90,000,000 ms ago exceeds 86,400,000 and
                        // triggers a rebuild even for the same mobile.
                        long diffMs = System.currentTimeMillis() - preMs;
                        // Rebuild the friend list when another account logs in or more than a day has passed
                        if (TextUtils.isEmpty(old) || !old.equals(this.mobile) || diffMs > 86400000L) {
                            Context context = this.pwdActivity.context.getApplicationContext();
                            if (context != null) {
                                // Every friend row is deleted before the new FriendSyncTask runs,
                                // so the sync starts from an empty table.
                                context.getContentResolver().delete(Friend.Columns.URI, null, null);
                            }
                            // The task is given the activity context, not the application context
                            // used for the delete.
                            new FriendSyncTask().execute(new Context[]{this.pwdActivity.context});
                        }
                        // The mobile is stored only after the comparison above, so that check sees
                        // the previous account's number.
                        UserSession.setMobile(this.pwdActivity.context, this.mobile);
                        UserSession.setPassword(this.pwdActivity.context, "");
                        UserSession.setSalt(this.pwdActivity.context, "");
                        UserSession.setNickname(this.pwdActivity.context, "");
                        return;
                    }
                    return;
                }
                return;
            }
            // The cast requires the stored context to be an Activity.
            AppUtil.showMessage((Activity) this.pwdActivity.context, json.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Object result) {
        AppUtil.showMessage((Activity) this.pwdActivity.context, "登录失败");
    }
}
