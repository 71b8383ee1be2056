/*
 * Checks two AppUtil rules on Robolectric's controllable clock and shared preferences:
 * isFastDoubleClick reports true for a second call within half a second, and isMember accepts
 * member status "2" only while the stored expiry lies in the future.
 */
package com.calsazo.education.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

	@Test
	public void aSecondTapWithinHalfASecondIsDropped() {
		// Moving the clock two seconds forward puts any earlier tap outside the window, so the
		// first call reports false.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		assertFalse(AppUtil.isFastDoubleClick());
		assertTrue(AppUtil.isFastDoubleClick());
		// 600 ms is past the half-second window, so the tap counts again.
		ShadowSystemClock.advanceBy(Duration.ofMillis(600));
		assertFalse(AppUtil.isFastDoubleClick());
	}

	/** the member check the VIP content rests on: status "2" only until it expires */
	@Test
	public void membershipEndsAtItsExpiry() {
		Context context = RuntimeEnvironment.getApplication();
		// With nothing stored yet, the user is no member.
		assertFalse(AppUtil.isMember(context));
		context.getSharedPreferences("user_session", Context.MODE_PRIVATE).edit().putString("member_status", "2")
				.putLong("member_expire_time", System.currentTimeMillis() - 1000).commit();
		assertFalse(AppUtil.isMember(context));
		context.getSharedPreferences("user_session", Context.MODE_PRIVATE).edit()
				.putLong("member_expire_time", System.currentTimeMillis() + 3600 * 1000).commit();
		assertTrue(AppUtil.isMember(context));
	}
}
