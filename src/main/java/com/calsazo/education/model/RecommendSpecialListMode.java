/*
 * Reply whose result wraps the recommended topics in a themes list of RecommendSpecialItem.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 推荐专题列表
 */
public class RecommendSpecialListMode {

	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public ArrayList<RecommendSpecialItem> themes;
	}
}
