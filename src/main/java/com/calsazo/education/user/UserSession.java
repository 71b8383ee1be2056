/*
 * Keeps the session in a private SharedPreferences file named user_session, read and written
 * through small helpers. A few values come from the package manager, the stored UserInfo and the
 * application's location. When nothing is stored, getters answer an empty string, 0 or -1. Grade
 * and subject ids are kept as strings and parsed back to int, while the knowledge point id is kept
 * as an int. Logging out removes only the sign-in, gold and unread keys, so device id, mobile,
 * password, salt and the chosen grade, subject and book stay stored.
 */
package com.calsazo.education.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.calsazo.data.pref.UserInfoStore;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.model.UserInfo;

/**
 * 用户会话: the signed-in state and the small values the screens keep between launches.
 */
public final class UserSession {

	private static final String PREFS = "user_session";
	/** one day, in ms */
	static final long SYNC_INTERVAL = 24L * 60 * 60 * 1000;

	/**
	 * Android caches the preferences object for each name, so opening it on every call costs a
	 * lookup, not a file read.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	private static void putString(Context context, String key, String value) {
		// commit() writes to disk before it returns, so the value is stored by the time the setter
		// returns.
		prefs(context).edit().putString(key, value).commit();
	}

	private static int getInt(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	private static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/** 渠道: the manifest's UMENG_CHANNEL meta-data */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// The value is read with get() and String.valueOf, so a channel that the manifest
			// gives as a number still comes back as text.
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Empty when the meta-data or its key is absent, or when the package lookup fails.
		return "";
	}

	public static String getUserAgent(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The result has the form android;<release>;<model>;<versionName>, and the last part is
		// empty if the package lookup failed.
		return "android;" + Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + version;
	}

	public static String getDeviceId(Context context) {
		return getString(context, "device_id");
	}

	public static void setDeviceId(Context context, String deviceId) {
		putString(context, "device_id", deviceId);
	}

	// ---- sign-in ----

	public static boolean isLoggedIn(Context context) {
		// False until setLoggedIn(true); logout removes the key, so it reads false again.
		return prefs(context).getBoolean("logged_in", false);
	}

	public static void setLoggedIn(Context context, boolean loggedIn) {
		prefs(context).edit().putBoolean("logged_in", loggedIn).commit();
	}

	public static String getToken(Context context) {
		return getString(context, "token");
	}

	public static void setToken(Context context, String token) {
		putString(context, "token", token);
	}

	public static String getCookie(Context context) {
		// Empty when unset; logout removes it along with the token.
		return getString(context, "cookie");
	}

	public static String getMobile(Context context) {
		return getString(context, "mobile");
	}

	public static void setMobile(Context context, String mobile) {
		putString(context, "mobile", mobile);
	}

	public static void setPassword(Context context, String password) {
		putString(context, "password", password);
	}

	public static void setSalt(Context context, String salt) {
		putString(context, "salt", salt);
	}

	public static void setNickname(Context context, String nickname) {
		putString(context, "nickname", nickname);
	}

	/** never null: an empty info (grade id -1) until the user's info is stored */
	public static UserInfo getUserInfo(Context context) {
		UserInfo info = UserInfoStore.getUserInfo(context);
		return info == null ? new UserInfo() : info;
	}

	public static String getUserId(Context context) {
		return getUserInfo(context).getUser_id();
	}

	/** the key the current user's own records are kept under */
	public static String getUserKey(Context context) {
		String id = getUserId(context);
		// A null or empty user id falls back to the stored mobile, and both may be empty.
		return TextUtils.isEmpty(id) ? getMobile(context) : id;
	}

	public static String getUserType(Context context) {
		return getString(context, "user_type");
	}

	public static void setUserType(Context context, String userType) {
		putString(context, "user_type", userType);
	}

	/** 退出登录: the session and the stored user info are cleared */
	public static void logout(Context context, int reason) {
		// Only these six keys are removed; the unread counts for badge, home, inspection and
		// system messages are kept, as are coins and points.
		prefs(context).edit().remove("logged_in").remove("token").remove("cookie").remove("user_type")
				.remove("gold").remove("unread_count").commit();
		UserInfoStore.saveUserInfo(context, null);
	}

	public static void setForbidVisit(Context context, boolean forbid) {
		prefs(context).edit().putBoolean("forbid_visit", forbid).commit();
	}

	// ---- sync ----

	public static long getLastSyncTime(Context context) {
		return prefs(context).getLong("last_sync_time", 0L);
	}

	public static void saveSyncTime(Context context, long time) {
		prefs(context).edit().putLong("last_sync_time", time).commit();
	}

	/** due when the last sync is a day old or more */
	public static boolean isSyncDue(Context context, long now) {
		// With no stored time the last sync reads 0, so the first check is due. A sync 23 hours
		// before now is not due; one 24 hours before now is.
		return now - getLastSyncTime(context) >= SYNC_INTERVAL;
	}

	// ---- share ----

	public static void setShareTitle(Context context, String title) {
		putString(context, "share_title", title);
	}

	public static void setShareContent(Context context, String content) {
		putString(context, "share_content", content);
	}

	public static void setShareUrl(Context context, String url) {
		putString(context, "share_url", url);
	}

	public static void setChatMessage(Context context, String message) {
		putString(context, "chat_message", message);
	}

	// ---- the chosen grade, subject and knowledge point ----

	public static String getGradeName(Context context) {
		return getString(context, "grade_name");
	}

	public static void saveGradeName(Context context, String name) {
		putString(context, "grade_name", name);
	}

	public static int getGradeId(Context context) {
		// Both saveGradeId overloads write a string under this key. A missing or non-numeric value
		// reads as -1.
		return parseId(prefs(context).getString("grade_id", null));
	}

	public static void saveGradeId(Context context, int id) {
		putString(context, "grade_id", String.valueOf(id));
	}

	public static void saveGradeId(Context context, String id) {
		// The string is stored as given; if it is not a number, getGradeId answers -1 for it.
		putString(context, "grade_id", id);
	}

	public static String getSubjectName(Context context) {
		return getString(context, "subject_name");
	}

	public static void saveSubjectName(Context context, String name) {
		putString(context, "subject_name", name);
	}

	public static int getSubjectId(Context context) {
		// Same scheme as the grade id: stored as a string and parsed, with -1 when it is missing
		// or not a number.
		return parseId(prefs(context).getString("subject_id", null));
	}

	public static void saveSubjectId(Context context, int id) {
		putString(context, "subject_id", String.valueOf(id));
	}

	public static void saveSubjectId(Context context, String id) {
		putString(context, "subject_id", id);
	}

	public static String getKnowledgePointName(Context context) {
		return getString(context, "knowledge_point_name");
	}

	public static void saveKnowledgePointName(Context context, String name) {
		putString(context, "knowledge_point_name", name);
	}

	public static int getKnowledgePointId(Context context) {
		// Unlike grade and subject, this id is an int preference, so reading the key with
		// getString would throw ClassCastException.
		return getInt(context, "knowledge_point_id", -1);
	}

	public static void saveKnowledgePointId(Context context, int id) {
		putInt(context, "knowledge_point_id", id);
	}

	/** the knowledge screen's title: the chosen grade */
	public static String getTitle(Context context) {
		// Reads the same key as getGradeName, so saving the grade name also changes this title.
		return getGradeName(context);
	}

	private static int parseId(String id) {
		try {
			// For example, "7" gives 7, and "" or "abc" give -1 through the NumberFormatException.
			return id == null ? -1 : Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	// ---- the chosen textbook ----

	public static String getGrade(Context context) {
		// These four keys hold the chosen textbook's names, kept apart from the grade_name and
		// subject_name keys.
		return getString(context, "book_grade");
	}

	public static String getSubject(Context context) {
		return getString(context, "book_subject");
	}

	public static String getPress(Context context) {
		return getString(context, "book_press");
	}

	public static String getBook(Context context) {
		return getString(context, "book_name");
	}

	public static void setGrade(Context context, String grade) {
		putString(context, "book_grade", grade);
	}

	public static void setSubject(Context context, String subject) {
		putString(context, "book_subject", subject);
	}

	public static void setPress(Context context, String press) {
		putString(context, "book_press", press);
	}

	public static void setBook(Context context, String book) {
		putString(context, "book_name", book);
	}

	// ---- location ----

	/** whether a location fix is known */
	public static boolean isLocationEnabled(Context context) {
		// The Context argument is not read; the answer depends only on the application instance
		// and its last location.
		return EDUApplication.getInstance() != null && EDUApplication.getInstance().getLocation() != null;
	}

	// ---- counts and balances ----

	public static int getUnreadCount(Context context) {
		// Logout removes this key, so it reads 0 afterwards.
		return getInt(context, "unread_count", 0);
	}

	public static void setUnreadCount(Context context, int count) {
		putInt(context, "unread_count", count);
	}

	public static void setBadgeCount(Context context, int count) {
		// Stored under its own key and kept through logout, like the three unread counts below it.
		putInt(context, "badge_count", count);
	}

	public static void setHomeMessageUnread(Context context, int count) {
		putInt(context, "home_message_unread", count);
	}

	public static void setInspectionUnread(Context context, int count) {
		putInt(context, "inspection_unread", count);
	}

	public static void setSystemMessageUnread(Context context, int count) {
		putInt(context, "system_message_unread", count);
	}

	public static int getGold(Context context) {
		// Logout removes gold, so it reads 0 afterwards, while coins and points keep their last
		// values.
		return getInt(context, "gold", 0);
	}

	public static void setGold(Context context, int gold) {
		putInt(context, "gold", gold);
	}

	public static int getCoins(Context context) {
		return getInt(context, "coins", 0);
	}

	public static int getPoints(Context context) {
		return getInt(context, "points", 0);
	}

	public static void setCoins(Context context, int coins) {
		putInt(context, "coins", coins);
	}

	public static void setPoints(Context context, int points) {
		putInt(context, "points", points);
	}

	public static String getMemberStatus(Context context) {
		// The member status and member id read "0" when unset; the expire time reads 0.
		return prefs(context).getString("member_status", "0");
	}

	public static long getExpireTime(Context context) {
		return prefs(context).getLong("member_expire_time", 0L);
	}

	/** 会员状态 ("0" none, "2" active, "3" terminated, "4" expired) and its end (ms) as the server gave them */
	public static void setMemberStatus(Context context, String status, long expireTime) {
		// Status and expiry are written in one commit, so they are stored together.
		prefs(context).edit().putString("member_status", status).putLong("member_expire_time", expireTime).commit();
	}

	public static String getMemberId(Context context) {
		return prefs(context).getString("member_id", "0");
	}

	public static void saveRecord(Context context, int position) {
		putInt(context, "wallet_record", position);
	}

	public static void saveInput(Context context, String text) {
		// Each call commits to disk, so the text kept is the last one saved.
		putString(context, "input", text);
	}
}
