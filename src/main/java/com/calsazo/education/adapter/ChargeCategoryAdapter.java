/*
 * Shows purchase options from a list of ChargeCategoryItem, one per row in a list_item_choice
 * TextView. Each row reads as the name, two spaces, then the price in yuan. setData replaces the
 * list, with null becoming empty, and redraws.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.ChargeCategoriesListModel.ChargeCategoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 会员购买选项: each option's name and price.
 */
public class ChargeCategoryAdapter extends BaseAdapter {

	final Context context;
	List<ChargeCategoryItem> data = new ArrayList<ChargeCategoryItem>();

	public ChargeCategoryAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ChargeCategoryItem> data) {
		this.data = data == null ? new ArrayList<ChargeCategoryItem>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.list_item_choice, parent, false));
		ChargeCategoryItem item = data.get(position);
		// The price is divided by 100.0 and formatted with two decimals, so 1990 becomes "19.90"
		// and the row reads "name  19.90元". Locale.US keeps the decimal point a dot whatever the
		// device locale.
		view.setText(item.name + "  " + String.format(Locale.US, "%.2f", item.price / 100.0) + "元");
		return view;
	}
}
