package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 会员的购买选项
 */
public class ChargeCategoriesListModel extends BaseModel {
	public ArrayList<ChargeCategoryItem> result;

	public static class ChargeCategoryItem {
		public String id;
		public String name;
		/** 分 */
		public int price;
		/** the membership days it buys */
		public int days;
	}
}
