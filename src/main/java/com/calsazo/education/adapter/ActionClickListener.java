package com.calsazo.education.adapter;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final CircleListAdapter host;
	private final String path;

	ActionClickListener(CircleListAdapter adapter, String path) {
		this.host = adapter;
		this.path = path;
	}

	/**
	 * Passes the captured path to performAction on every click, with no click guard.
	 */
	public final void onClick(View view) {
		CircleListAdapter.performAction(this.host, this.path);
	}
}
