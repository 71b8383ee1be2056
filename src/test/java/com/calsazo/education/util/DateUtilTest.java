/*
 * Checks DateUtil's list times against the real clock: under a minute, minutes and hours read as
 * relative phrases, while three days back falls to a yyyy-MM-dd date, which formatDate also gives,
 * and formatHour gives the hour.
 */
package com.calsazo.education.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	/** the times the lists show (DateUtil.init runs in the application's start) */
	@Test
	public void listTimesAndDates() {
		long now = System.currentTimeMillis();
		assertEquals("刚刚", DateUtil.formatTime(RuntimeEnvironment.getApplication(), now - 30 * 1000L, 1));
		assertEquals("5分钟前", DateUtil.formatTime(RuntimeEnvironment.getApplication(), now - 5 * 60 * 1000L, 1));
		assertEquals("3小时前", DateUtil.formatTime(RuntimeEnvironment.getApplication(), now - 3 * 3600 * 1000L, 1));
		// 3 × 24 × 3600 × 1000 = 259,200,000 ms; the L makes the last product long.
		long old = now - 3 * 24 * 3600 * 1000L;
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(old));
		assertEquals(day, DateUtil.formatTime(RuntimeEnvironment.getApplication(), old, 1));
		assertEquals(day, DateUtil.formatDate(old));
		// Pattern H is the 0 to 23 hour with no leading zero.
		assertEquals(new SimpleDateFormat("H").format(new Date(old)), DateUtil.formatHour(old));
	}
}
