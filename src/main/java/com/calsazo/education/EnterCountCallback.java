/*
 * Sets the unread-notice badge from a count reply.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.ScoreRequest;

/**
 * 未读通知数: the badge on the notice shortcut.
 */
final class EnterCountCallback implements ResultCallback {
	final EnterActivity activity;

	EnterCountCallback(EnterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		if (!(result instanceof ScoreRequest.CountModel)) return;
		activity.unreadCount = ((ScoreRequest.CountModel) result).result;
		// Zero or less hides the badge; for 5 it shows "5".
		if (activity.unreadCount > 0) {
			activity.unreadCountText.setText(String.valueOf(activity.unreadCount));
			activity.unreadCountText.setVisibility(View.VISIBLE);
		} else {
			activity.unreadCountText.setVisibility(View.GONE);
		}
	}

	/**
	 * A failed request leaves the badge as it was.
	 */
	@Override
	public void onFailure(Object result) {
	}
}
