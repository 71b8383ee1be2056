/*
 * getCount and getItem both read the one items list, so the adapter always reports exactly what it
 * holds; reset and addComments change that list and then notify the view to redraw.
 */
package com.calsazo.education.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: holds the rows' items; subclasses make the views.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected final Context context;
	protected final LayoutInflater inflater;
	protected final ArrayList<T> items = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so after reset the same id can name a different item.
		return position;
	}

	/** empties the list */
	public void reset() {
		items.clear();
		notifyDataSetChanged();
	}

	/** appends a page of comments */
	public void addComments(List<? extends T> comments) {
		items.addAll(comments);
		notifyDataSetChanged();
	}
}
