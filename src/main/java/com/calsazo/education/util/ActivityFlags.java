package com.calsazo.education.util;

/**
 * 全局状态标记, kept between screens for the life of the process.
 */
public final class ActivityFlags {

	/** a share was started; the next activity result goes to ShareHelper */
	public static boolean shareResultPending = false;

	/** an update was found (the settings item shows it) */
	public static boolean updateShowing = false;

	/** the user signed out from the settings screen */
	public static boolean loggedOut = false;

	/** the settings screen refreshes at once on resume instead of waiting for its first load */
	public static boolean skipFirstLoad = false;

	/** the home screen is handling a start-up step */
	public static boolean busy = false;
}
