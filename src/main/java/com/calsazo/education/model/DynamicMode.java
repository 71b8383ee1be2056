/*
 * Reply carrying a list of dynamics.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 动态列表
 */
public class DynamicMode {

	public int status;
	public String msg;
	private ArrayList<DynamicItem> result;

	/**
	 * Creates and keeps an empty list when none was parsed, so callers never get null.
	 */
	public ArrayList<DynamicItem> getDynamicList() {
		if (result == null) {
			result = new ArrayList<DynamicItem>();
		}
		return result;
	}
}
