/*
 * Formats a number of seconds as minutes:seconds, and epoch milliseconds as a Chinese
 * year-month-day string.
 */
package com.calsazo.education.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatUtil {
    public static String formatDuration(int durationInSecond) {
        StringBuilder sb = new StringBuilder();
        // Minutes are not capped at 60, e.g. 3725 seconds gives 62:05. Seconds below 10 get a
        // leading zero.
        int minutes = durationInSecond / 60;
        int seconds = durationInSecond % 60;

        sb.append(minutes);
        sb.append(":");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);
        return sb.toString();
    }

    public static String formatDate(long date) {
        Date        dat       = new Date(date);
        // Uses the device's default time zone. The fixed pattern is what lets the fixed substring
        // offsets pick out year, month and day.
        String      dateObj   = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(dat);
        String      year      = dateObj.substring(0, 4);
        String      mouth     = dateObj.substring(5, 7);
        String      day       = dateObj.substring(8, 10);
        StringBuffer getString = new StringBuffer();
        // parseInt drops leading zeros, so a month field of 03 prints as 3月.
        getString.append(Integer.parseInt(year) + "年");
        getString.append(Integer.parseInt(mouth) + "月");
        getString.append(Integer.parseInt(day) + "日");
        return getString.toString();
    }
}
