/*
 * Inflates one vip_item row per cursor row and fills its three text views from the VIP record
 * columns. The price is followed by " 元", and the period is two TimeFormatUtil.formatDate dates
 * joined by " - ".
 */
package com.calsazo.education.data;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.VipTable;
import com.calsazo.education.util.TimeFormatUtil;

/**
 * 会员记录的行: the title, the price and the period of each stored record (the columns given are
 * VipCursorLoader's; the rows bind them themselves).
 */
public class VipCursorAdapter extends CursorAdapter {

	public VipCursorAdapter(Context context, Cursor cursor, String[] from, int[] to) {
		// The from and to arrays are not passed on, and flags 0 makes the adapter register no
		// content observer of its own. Redraws therefore come from outside, such as VipObserver
		// calling notifyDataSetChanged.
		super(context, cursor, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.vip_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.vip_title)).setText(cursor.getString(cursor.getColumnIndex(VipTable.Columns.TITLE)));
		((TextView) view.findViewById(R.id.vip_price)).setText(cursor.getString(cursor.getColumnIndex(VipTable.Columns.PRICE)) + " 元");
		((TextView) view.findViewById(R.id.vip_period)).setText(
				TimeFormatUtil.formatDate(cursor.getLong(cursor.getColumnIndex(VipTable.Columns.START_TIME))) + " - "
						+ TimeFormatUtil.formatDate(cursor.getLong(cursor.getColumnIndex(VipTable.Columns.END_TIME))));
	}
}
