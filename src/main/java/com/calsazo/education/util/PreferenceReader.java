/*
 * Reads long values from the app's default SharedPreferences. The application context is fetched
 * once, when the class is first loaded, and reused by every call.
 */
package com.calsazo.education.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calsazo.education.EDUApplication;

public final class PreferenceReader {
    private static Context appContext = EDUApplication.getInstance();

    public static long getLongPreference(String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        // A missing key yields -1, so stored values of -1 cannot be told apart from absent ones.
        return sp.getLong(key, -1);
    }
}
