package com.calsazo.education;

import android.content.Context;

import com.calsazo.education.network.LoginTask;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

/**
 * Signs a data account in through the app's own sign-in: LoginTask.login, the token kept as
 * LoginPwdCallback keeps it, then the user's info fetched and stored as LoginActivity_InputPwd does.
 */
public final class G5TestSupport {

    public static void signIn(BackendStandIn server, Context context, String mobile) {
        String password = null;
        for (JsonElement e : server.collection("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (mobile.equals(account.get("mobile").getAsString())) password = account.get("password").getAsString();
        }
        JSONObject login = (JSONObject) ask(new LoginTask(context), mobile, password);
        String token = login.optJSONObject("result").optString("token");
        UserSession.setLoggedIn(context, true);
        UserSession.setToken(context, token);
        UserSession.setMobile(context, mobile);
        ask(new LoginTask(context), null, null);
    }

    /** login (mobile given) or the user's info; waits for the reply, which must be a success */
    static Object ask(LoginTask task, String mobile, String password) {
        final Object[] reply = new Object[2];
        task.setCallback(new ResultCallback() {
            public void onSuccess(Object result) {
                reply[0] = result;
            }

            public void onFailure(Object result) {
                reply[1] = result == null ? "failed" : result;
            }
        });
        if (mobile != null) task.login(mobile, password, ""); else task.fetchUserInfo();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (reply[1] != null) throw new AssertionError("sign-in failed: " + reply[1]);
                return reply[0] != null;
            }
        });
        return reply[0];
    }
}
