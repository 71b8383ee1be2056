/*
 * Handles the friend action on a circle item: a user marked as a friend opens the friend detail
 * screen, and one marked as not a friend gets a friend request through a new ActionHelper.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.util.ActionHelper;
import com.calsazo.education.util.AppUtil;

final class FriendActionClickListener implements View.OnClickListener {
	private final String topicId;
	/**
	 * Compared with the strings "true" and "false"; any other value, null included, makes the
	 * click do nothing.
	 */
	private final String isfriend;
	final CircleListAdapter host;

	FriendActionClickListener(CircleListAdapter adapter, String topicId, String isfriend) {
		this.host = adapter;
		this.topicId = topicId;
		this.isfriend = isfriend;
	}

	public final void onClick(View view) {
		if (!AppUtil.isFastDoubleClick()) {
			// The id is stored on the adapter first, and both branches read it back from there.
			this.host.pendingTopicId = this.topicId;
			if ("true".equals(this.isfriend)) {
				FriendDetailActivity.start((Activity)this.host.context, this.host.pendingTopicId);
				return;
			}
			if ("false".equals(this.isfriend)) {
				this.host.actionHelper = new ActionHelper(this.host.context, 1);
				this.host.actionHelper.addFriend(this.host.pendingTopicId);
				return;
			}
		}
	}
}
