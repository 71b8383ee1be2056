package com.calsazo.education.model;

/**
 * 专题详情: whether the user has collected the special
 */
public class CollectResultModel extends BaseModel {

	public Result result;

	public static class Result {
		public boolean collect;
	}
}
