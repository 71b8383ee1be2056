/*
 * Formats a time as yyyy-MM-dd HH:mm in the default time zone.
 */
package com.calsazo.education.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 动态时间: "yyyy-MM-dd HH:mm"
 */
public final class DateFormatter {

	private DateFormatter() {
	}

	public static String format(long millis) {
		return format(new Date(millis));
	}

	public static String format(Date date) {
		// A fresh format per call shares no state between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}
}
