/*
 * Keeps the signed-in user's info as one Gson JSON string in a private SharedPreferences file and
 * parses it back on read; saving null passes a null string, which SharedPreferences treats as
 * removing the key, so getUserInfo then returns null.
 */
package com.calsazo.data.pref;

import android.content.Context;

import com.calsazo.education.model.UserInfo;
import com.google.gson.Gson;

/**
 * Keeps the signed-in user's info; UserSession.getUserInfo reads it back.
 */
public final class UserInfoStore {

	static final String PREFS = "user_info";
	static final String KEY = "user_info_json";

	public static void saveUserInfo(Context context, UserInfo info) {
		// commit writes synchronously, so a getUserInfo right after this call sees the new value.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY, info == null ? null : new Gson().toJson(info)).commit();
	}

	/** null when nothing is stored */
	public static UserInfo getUserInfo(Context context) {
		String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
		return json == null ? null : new Gson().fromJson(json, UserInfo.class);
	}
}
