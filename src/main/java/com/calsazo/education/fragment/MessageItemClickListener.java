/*
 * Passes list taps to fragment.adapter, read at tap time so that an adapter set later still
 * receives them.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 消息列表的点击: handed to the list's adapter once it exists.
 */
final class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageListFragment fragment;

	MessageItemClickListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps made before the adapter exists are dropped.
		if (fragment.adapter != null) {
			fragment.adapter.onItemClick(parent, view, position, id);
		}
	}
}
