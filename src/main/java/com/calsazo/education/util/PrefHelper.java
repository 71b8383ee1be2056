/*
 * Writes one string value into the app's default shared preferences.
 */
package com.calsazo.education.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's default preferences.
 */
public final class PrefHelper {

	private PrefHelper() {
	}

	/**
	 * commit() writes synchronously on the calling thread, and its success result is dropped.
	 */
	public static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
