package com.calsazo.education.model;

import android.net.Uri;

/**
 * 会员记录: the VIP history list, one row per record the server lists.
 */
public class VipTable {

	public static final class Columns {
		public static final Uri VIPURL = Uri.parse("content://com.calsazo.education/vip");

		public static final String ID = "id";
		public static final String TITLE = "title";
		public static final String PRICE = "price";
		public static final String START_TIME = "start_time";
		public static final String END_TIME = "end_time";
		public static final String CREATE_TIME = "create_time";

		public static final String SORT_ORDER = "create_time DESC";
	}
}
