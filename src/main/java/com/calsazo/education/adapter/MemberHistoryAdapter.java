/*
 * Shows purchase history rows from a list that setData replaces without redrawing and getData
 * returns as is. Each row shows the item name, the price in yuan and the create time as formatted
 * by TimeFormatUtil.formatDate.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.XxbMemberHistoryModel.MemberHistoryItem;
import com.calsazo.education.util.TimeFormatUtil;

import java.util.List;
import java.util.Locale;

/**
 * 会员购买记录: what was bought, its price and when.
 */
public class MemberHistoryAdapter extends BaseAdapter {

	final Context context;
	List<MemberHistoryItem> data;

	public MemberHistoryAdapter(Context context) {
		this.context = context;
	}

	/** the list shown (null before the first page); callers may change it in place */
	public List<MemberHistoryItem> getData() {
		return data;
	}

	public void setData(List<MemberHistoryItem> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list stays empty until the first setData.
		return data == null ? 0 : data.size();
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
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.member_history_item, parent, false);
		// The price is divided by 100 and formatted with two decimals under Locale.US, so 2500
		// shows "25.00元".
		MemberHistoryItem item = data.get(position);
		((TextView) view.findViewById(R.id.member_history_name)).setText(item.name);
		((TextView) view.findViewById(R.id.member_history_price)).setText(String.format(Locale.US, "%.2f", item.price / 100.0) + "元");
		((TextView) view.findViewById(R.id.member_history_time)).setText(TimeFormatUtil.formatDate(item.create_time));
		return view;
	}
}
