/*
 * Backs a single-choice list with a JSON array of objects. setData replaces the array and
 * setSelected replaces the marked index, and each redraws the list. getView shows each object's
 * "name" field in a recycled or newly inflated list_item_choice TextView, and only the marked row
 * is selected.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地区列表: the rows' names, the chosen one marked.
 */
public class AreaAdapter extends BaseAdapter {

	final Context context;
	JSONArray data = new JSONArray();
	/**
	 * -1 matches no position, so no row is selected; any out-of-range index has the same effect.
	 */
	int selected = -1;

	public AreaAdapter(Context context) {
		this.context = context;
	}

	public void setData(JSONArray data) {
		// A null array becomes an empty one, so getCount can call length() without a null check.
		this.data = data == null ? new JSONArray() : data;
		notifyDataSetChanged();
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	public JSONObject getJsonItem(int position) {
		return data.optJSONObject(position);
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		return getJsonItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.list_item_choice, parent, false));
		view.setText(getJsonItem(position).optString("name"));
		view.setSelected(position == selected);
		return view;
	}
}
