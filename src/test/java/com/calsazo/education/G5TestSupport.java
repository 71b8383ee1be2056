package com.calsazo.education;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.model.Friend;
import com.calsazo.education.network.LoginTask;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.task.FriendSyncTask;
import com.calsazo.education.user.UserSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.robolectric.Shadows;

import java.time.Duration;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

/**
 * Signs a data account in through the app's own sign-in: LoginTask.login, the token kept and the
 * address book synced as LoginPwdCallback does, then the user's info fetched and stored as
 * LoginActivity_InputPwd does.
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
        context.getContentResolver().delete(Friend.Columns.URI, null, null);
        try {
            new FriendSyncTask().execute(context).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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

    /** scrolls the list to its end, then drags it up by 600 from its bottom and lets go */
    public static void pullUp(PullToRefreshListView view) {
        ListView list = (ListView) view.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        int y = view.getHeight() - 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y - 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y - 600, 0));
    }

    /** whether the stand-in was asked the path with all the params ("name=value") */
    public static boolean asked(BackendStandIn server, String path, String... params) {
        synchronized (server) {
            for (String r : server.requests) {
                if (!r.startsWith(path + "?")) continue;
                String found = r.substring(path.length() + 2, r.length() - 1);
                if (java.util.Arrays.asList(found.split(", ")).containsAll(java.util.Arrays.asList(params))) return true;
            }
        }
        return false;
    }

    /** the shown view with that text under the root (a tab, a row's label) */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** lets a second pass (the app ignores taps that follow one another within its click interval) */
    public static void later() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
