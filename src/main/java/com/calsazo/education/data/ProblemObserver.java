package com.calsazo.education.data;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.calsazo.education.adapter.FavoriteCursorAdapter;

/**
 * Watches the problem table: on a change the list is redrawn and the listener told, on the main
 * thread.
 */
public final class ProblemObserver extends ContentObserver {

	private FavoriteCursorAdapter adapter;
	private ProblemChangeListener listener;

	public ProblemObserver(Context context) {
		super(new Handler(Looper.getMainLooper()));
	}

	public void setAdapter(FavoriteCursorAdapter adapter) {
		this.adapter = adapter;
	}

	public void setChangeListener(ProblemChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (listener != null) {
			listener.onChanged();
		}
	}
}
