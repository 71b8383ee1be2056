/*
 * Formats a Calendar's date as text.
 */
package com.calsazo.education.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期文字: a day as yyyy-MM-dd.
 */
public final class CalendarFormatUtil {

	public static String format(Calendar calendar) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// Formatting in the calendar's own zone prints its day, not the device's day at that
		// instant.
		format.setTimeZone(calendar.getTimeZone());
		return format.format(calendar.getTime());
	}
}
