/*
 * On click, opens the detail for the captured parent id with the flag true; the collapse listener
 * passes false instead.
 */
package com.calsazo.education.adapter;

import android.view.View;

final class SectionExpandClickListener implements View.OnClickListener {
	final CircleListAdapter host;
	private final String parentId;

	SectionExpandClickListener(CircleListAdapter adapter, String parentId) {
		this.host = adapter;
		this.parentId = parentId;
	}

	public final void onClick(View view) {
		this.host.openDetail(this.parentId, true);
	}
}
