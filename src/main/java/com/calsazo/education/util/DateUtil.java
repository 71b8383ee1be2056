package com.calsazo.education.util;

import java.text.SimpleDateFormat;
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
}
