package com.calsazo.education.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式
 */
public final class DateUtil {

	static SimpleDateFormat dateFormat;
	static SimpleDateFormat hourFormat;

	/** builds the formats in the device's current time zone */
	public static void init() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		hourFormat = new SimpleDateFormat("H", Locale.CHINA);
	}

	/** e.g. 2015-03-08 */
	public static String formatDate(long timeMillis) {
		return dateFormat.format(new Date(timeMillis));
	}

	/** the hour of day, e.g. 9 or 21 */
	public static String formatHour(long timeMillis) {
		return hourFormat.format(new Date(timeMillis));
	}

	/**
	 * A list item's time (mode 1, the form every list uses): 刚刚 under a minute, N分钟前 under an hour,
	 * N小时前 under a day, else the date.
	 */
	public static String formatTime(Context context, long timeMillis, int mode) {
		long seconds = (System.currentTimeMillis() - timeMillis) / 1000;
		if (seconds < 60) {
			return "刚刚";
		} else if (seconds < 60 * 60) {
			return seconds / 60 + "分钟前";
		} else if (seconds < 24 * 60 * 60) {
			return seconds / 3600 + "小时前";
		}
		return formatDate(timeMillis);
	}
}
