/*
 * Shows one icon per grid cell, each list element being a drawable resource id set on the cell's
 * image view.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calsazo.education.R;

import java.util.ArrayList;

/**
 * The subject icons (drawable ids) of a grade, one per cell.
 */
public final class SubjectGridAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * A raw list: each element must be an Integer, since getView casts it before using it as a
	 * resource id. A null list gives a count of zero.
	 */
	private ArrayList icons;

	public SubjectGridAdapter(Context context, ArrayList icons) {
		inflater = LayoutInflater.from(context);
		this.icons = icons;
	}

	/**
	 * Replaces the icons without redrawing; the grid shows them once the adapter is notified.
	 */
	public final void setIcons(ArrayList icons) {
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return icons == null ? 0 : icons.size();
	}

	@Override
	public Object getItem(int position) {
		return icons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subject_grid_item, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_subject_icon)).setImageResource((Integer) icons.get(position));
		return convertView;
	}
}
