package com.calsazo.education.network;

import android.app.Activity;
import android.content.Context;

import com.calsazo.education.user.UserSession;
import com.calsazo.util.ToastUtil;

/**
 * 账号: a session the server no longer accepts.
 */
public final class AccountApi {

	/** the expired session is signed out and the user is asked to sign in again */
	public static void relogin(Context context) {
		UserSession.logout(context, 401);
		if (context instanceof Activity) {
			ToastUtil.showLoginDialog((Activity) context, true, -1);
		}
	}
}
