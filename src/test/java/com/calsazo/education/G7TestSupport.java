/*
 * Helpers for the account tests. signIn starts a server and signs in the fixed MOBILE through
 * G5TestSupport. It then replaces the stored UserInfo with that account's server record, parsed by
 * Gson. account finds a record by mobile, and started waits for the screen an activity launches
 * next.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;

import com.calsazo.data.pref.UserInfoStore;
import com.calsazo.education.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: 小华 (701) signed in with her info, her account as the server keeps it, started screens. */
public final class G7TestSupport {

    public static final String MOBILE = "13800000701";

    public static BackendStandIn signIn() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), MOBILE);
        // The local user info is made from the server's own account record, so every field Gson
        // maps matches the server's copy.
        UserInfoStore.saveUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(account(server, MOBILE), UserInfo.class));
        return server;
    }

    /**
     * Scans "accounts" in order and returns the first record whose mobile matches, or null when
     * none does.
     */
    public static JsonObject account(BackendStandIn server, String mobile) {
        for (JsonElement e : server.collection("accounts")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** waits for the screen the activity starts next and returns its intent */
    public static Intent started(Activity activity) {
        final ShadowActivity shadow = shadowOf(activity);
        // The one-element array lets the anonymous Callable hand back the intent it found, since
        // it cannot assign a local variable.
        final Intent[] intent = new Intent[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll takes the next started intent if there is one; the first one that is
                // not null is kept, and the wait ends.
                intent[0] = shadow.getNextStartedActivity();
                return intent[0] != null;
            }
        });
        return intent[0];
    }
}
