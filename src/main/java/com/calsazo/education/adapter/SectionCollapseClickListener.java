/*
 * On click, opens the detail for the captured parent id with the flag false; the expand listener
 * passes true instead.
 */
package com.calsazo.education.adapter;

import android.view.View;

final class SectionCollapseClickListener implements View.OnClickListener {
	final CircleListAdapter host;
	private final String parentId;

	SectionCollapseClickListener(CircleListAdapter adapter, String parentId) {
		this.host = adapter;
		this.parentId = parentId;
	}

	public final void onClick(View view) {
		this.host.openDetail(this.parentId, false);
	}
}
