/* Stand-in: the Umeng analytics and online-config SDK. Events are dropped; an online parameter
 * answers "" unless it was put into CONFIG (nothing is fetched). */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MobclickAgent {
    public static final Map<String, String> CONFIG = new HashMap<String, String>();

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        String value = CONFIG.get(key);
        return value == null ? "" : value;
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
    }
}
