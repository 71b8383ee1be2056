/*
 * Wraps status and message around a result holding a page number and that page's exercise book
 * items.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 会员期内的习题集列表
 */
public class ExerciseBookListInMemberTimeResult {
	public int status;
	public String msg;
	public ExerciseBookListInMemberTimeModel result;

	public static class ExerciseBookListInMemberTimeModel {
		public int pageno;
		public ArrayList<BdExerciseBookItem> data;
	}
}
