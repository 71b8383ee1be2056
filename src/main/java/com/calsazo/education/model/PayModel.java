/*
 * Extends BaseModel with a result carrying the order number as a string.
 */
package com.calsazo.education.model;

/**
 * 下单的回复: result.orderNo
 */
public class PayModel extends BaseModel {
	public Result result;

	public static class Result {
		public String orderNo;
	}
}
