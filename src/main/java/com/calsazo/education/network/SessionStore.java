package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.ActivityFlags;

/**
 * 会话: what a sign-in changes beyond the token and the user's info.
 */
public final class SessionStore {

	/** the balances and counts the previous account left; they are asked again for the new one (the membership comes with the user's info) */
	public static void clearUserCache(Context context) {
		UserSession.setGold(context, 0);
		UserSession.setCoins(context, 0);
		UserSession.setPoints(context, 0);
		UserSession.setUnreadCount(context, 0);
		UserSession.setBadgeCount(context, 0);
	}

	/** the sign-in is complete: a sign-out from the settings screen is over */
	public static void saveSession(Context context) {
		ActivityFlags.loggedOut = false;
	}
}
