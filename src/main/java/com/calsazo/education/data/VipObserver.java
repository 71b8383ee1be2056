package com.calsazo.education.data;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the VIP records and redraws the list on a change, on the main thread.
 */
public final class VipObserver extends ContentObserver {

	private VipCursorAdapter adapter;

	public VipObserver(Context context) {
		super(new Handler(Looper.getMainLooper()));
	}

	public void setAdapter(VipCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
