package com.calsazo.education.data;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.calsazo.education.adapter.MessageListAdapter;

/**
 * Watches the message table and redraws the list on a change, on the main thread.
 */
public final class MessageListObserver extends ContentObserver {

	private MessageListAdapter adapter;

	public MessageListObserver(Context context) {
		super(new Handler(Looper.getMainLooper()));
	}

	public void setAdapter(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
