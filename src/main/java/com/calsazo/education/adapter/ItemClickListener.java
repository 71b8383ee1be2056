package com.calsazo.education.adapter;

import android.os.Bundle;
import android.view.View;

/**
 * The share button of a circle row: hands the row's share data (kept as the name view's tag) to
 * the adapter's share callback.
 */
final class ItemClickListener implements View.OnClickListener {
	final CircleListAdapter host;
	final PhotoViewHolder holder;

	ItemClickListener(CircleListAdapter adapter, PhotoViewHolder holder) {
		this.host = adapter;
		this.holder = holder;
	}

	public final void onClick(View view) {
		this.host.dispatchBundle((Bundle) this.holder.nameText.getTag());
	}
}
