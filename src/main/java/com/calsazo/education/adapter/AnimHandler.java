package com.calsazo.education.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * what 1, sent 600 ms after the photo was touched: row taps open the detail again.
 */
final class AnimHandler extends Handler {
	final CircleListAdapter host;

	AnimHandler(CircleListAdapter adapter) {
		this.host = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			this.host.isBusy = false;
		}
	}
}
