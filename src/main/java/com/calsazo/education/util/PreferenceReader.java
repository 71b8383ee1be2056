package com.calsazo.education.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceReader {
    private static Context appContext = null;

    public static long getLongPreference(String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Returns -1 when no value is stored under the key.
        return sp.getLong(key, -1);
    }
}
