/*
 * Shows a list of strings as grid cells, each a TextView, painting the cell at the selected index
 * in one colour and every other cell in another.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.R;

import java.util.ArrayList;

/**
 * 求助页的选项格子 (subjects or help kinds); the selected one is highlighted.
 */
public class SendHelpGridAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<String> items = new ArrayList<String>();
	/**
	 * -1 matches no position, so nothing is highlighted until setSelected is called.
	 */
	private int selected = -1;

	public SendHelpGridAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Neither setter redraws the grid; the new list or highlight appears once the adapter is
	 * notified or the grid rebinds.
	 */
	public void setData(ArrayList<String> items) {
		this.items = items;
	}

	public void setSelected(int position) {
		this.selected = position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.send_help_grid_item, parent, false));
		view.setText(items.get(position));
		view.setBackgroundColor(position == selected ? 0xFFFFC107 : 0xFFFFFFFF);
		return view;
	}
}
