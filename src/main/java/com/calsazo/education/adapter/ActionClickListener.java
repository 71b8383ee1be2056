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
	 * Asks whether to delete the post whose id is the captured path, on every click, with no click
	 * guard.
	 */
	public final void onClick(View view) {
		this.host.showDeleteDialog(this.path);
	}
}
