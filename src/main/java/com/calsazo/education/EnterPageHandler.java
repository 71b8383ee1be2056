/*
 * Moves the entry banner to the activity's current index whenever a message arrives.
 */
package com.calsazo.education;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 入口页 banner: shows the page of the current index.
 */
final class EnterPageHandler extends Handler {
	final EnterActivity activity;

	EnterPageHandler(EnterActivity activity) {
		// Bound to the main looper, so the pager is changed on the UI thread whatever thread sends
		// the message.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.viewPager != null) {
			// The index is read when the message is handled, not when it is sent.
			activity.viewPager.setCurrentItem(activity.currentIndex.get());
		}
	}
}
