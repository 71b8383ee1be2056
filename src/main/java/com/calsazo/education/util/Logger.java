/*
 * Thin wrappers over android.util.Log at three levels, each reachable by two names (e and error,
 * debug and d, info and log); msg goes through String.valueOf, so a null msg logs as "null".
 */
package com.calsazo.education.util;

import android.util.Log;

/**
 * 日志
 */
public final class Logger {

	/**
	 * Public and mutable: setting it to false silences every method here at once.
	 */
	public static boolean enabled = true;

	public static void e(String tag, Object msg) {
		if (enabled) Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, Object msg) {
		e(tag, msg);
	}

	public static void debug(String tag, Object msg) {
		if (enabled) Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, Object msg) {
		debug(tag, msg);
	}

	public static void info(String tag, Object msg) {
		if (enabled) Log.i(tag, String.valueOf(msg));
	}

	public static void log(String tag, Object msg) {
		info(tag, msg);
	}
}
