/*
 * Loads every column of every VIP record from the VIPURL provider, ordered by
 * VipTable.Columns.SORT_ORDER, for VipCursorAdapter to bind.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.model.VipTable;

/**
 * 会员记录: the stored VIP records, newest first.
 */
public final class VipCursorLoader extends CursorLoader {

	public static final String[] COLUMNS = { VipTable.Columns.TITLE, VipTable.Columns.PRICE,
			VipTable.Columns.START_TIME, VipTable.Columns.END_TIME, VipTable.Columns.CREATE_TIME };

	public VipCursorLoader(Context context) {
		super(context, VipTable.Columns.VIPURL, null, null, null, VipTable.Columns.SORT_ORDER);
	}
}
