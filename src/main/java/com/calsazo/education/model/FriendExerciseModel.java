/*
 * Wraps a string status and message around one page of ExerciseItem entries and a total count.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 用户的习题册 (一页)
 */
public class FriendExerciseModel {

	public String status;
	public String msg;
	public Result result;

	public static class Result {
		/** 习题册总数 */
		public String totalcount;
		public ArrayList<ExerciseItem> data;
	}
}
