package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 会员记录的一页: result.data and result.totalcount (the records in all pages).
 */
public class VipHistoryModel extends BaseModel {
	public Result result;

	public static class Result {
		public int totalcount;
		public ArrayList<VipRecord> data;
	}

	public static class VipRecord {
		public String id;
		public String title;
		public String price;
		public long start_time;
		public long end_time;
		public long create_time;
	}
}
