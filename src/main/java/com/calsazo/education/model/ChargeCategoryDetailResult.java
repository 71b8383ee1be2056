package com.calsazo.education.model;

/**
 * 一个购买选项的明细: the period it would buy and its price.
 */
public class ChargeCategoryDetailResult extends BaseModel {
	public ChargeCategoryDetailModel result;

	public static class ChargeCategoryDetailModel {
		/** ms */
		public long startTime;
		public long endTime;
		/** 分 */
		public int price;
	}
}
