/*
 * Toggles support for a question on click after two checks in order: with no network a message is
 * shown, a signed-out user gets the login dialog, and only a connected, signed-in user reaches
 * CircleListAdapter.toggleSupport.
 */
package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.user.UserSession;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

final class RetryClickListener implements View.OnClickListener {
	/**
	 * Captured at bind time and passed to toggleSupport unchanged.
	 */
	private final int currentSize;
	private final String questionId;
	final CircleListAdapter host;

	RetryClickListener(CircleListAdapter adapter, String questionId, int currentSize) {
		this.host = adapter;
		this.questionId = questionId;
		this.currentSize = currentSize;
	}

	public final void onClick(View view) {
		if (!NetworkUtil.isNetworkAvailable(this.host.context))
			ToastUtil.show(this.host.context, "没有网络了，检查一下吧！");
		else if (UserSession.isLoggedIn(this.host.context))
			this.host.toggleSupport(this.questionId, this.currentSize);
		else
			ToastUtil.showLoginDialog(this.host.context, true, -1);
	}
}
