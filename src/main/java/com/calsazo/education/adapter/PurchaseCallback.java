package com.calsazo.education.adapter;

/**
 * 购买题目练习册回调函数
 */
public interface PurchaseCallback {

	/**
	 * 购买成功
	 */
	public void onPurchased();
}
