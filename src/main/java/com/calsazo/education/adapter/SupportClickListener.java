package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.network.AddFriendDialog;

/**
 * The popularity area of a circle row: asks for the author's support detail, which the adapter
 * shows in the support dialog.
 */
final class SupportClickListener implements View.OnClickListener {
	final CircleListAdapter host;
	private final String userId;

	SupportClickListener(CircleListAdapter adapter, String userId) {
		this.host = adapter;
		this.userId = userId;
	}

	public final void onClick(View view) {
		AddFriendDialog request = new AddFriendDialog(this.host.mContext, 0);
		request.setCallback(this.host);
		request.requestSupportDetail(this.userId);
	}
}
