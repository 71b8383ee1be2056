/*
 * Holds one page of membership purchases. Each item carries an id, a name, a price and a creation
 * time.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 会员购买记录的一页: result.data, result.pageno (the page it is)
 */
public class XxbMemberHistoryModel extends BaseModel {
	public Result result;

	public static class Result {
		public int pageno;
		public ArrayList<MemberHistoryItem> data;
	}

	public static class MemberHistoryItem {
		public String id;
		public String name;
		/** 分 */
		public int price;
		public long create_time;
	}
}
