package com.calsazo.common.account;

import android.content.Context;

import de.greenrobot.event.EventBus;

/**
 * 登录通知: tells the screens that listen on the EventBus that an account has signed in.
 */
public final class LoginNotifier {

	/** posted once a sign-in is complete */
	public static final class LoginEvent {
	}

	public static void onLoginSuccess(Context context) {
		EventBus.getDefault().post(new LoginEvent());
	}
}
