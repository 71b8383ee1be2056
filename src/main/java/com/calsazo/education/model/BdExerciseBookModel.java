/*
 * Reply model for a list of exercise books, each with its teacher's profile and follow state,
 * rating counts and price. buyStatus and followed are booleans, but isFree is an int.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 习题集列表 with the teacher of each book
 */
public class BdExerciseBookModel {
	public int status;
	public String msg;
	public ArrayList<ExerciseBookItem> result;

	public static class ExerciseBookItem {
		public String id;
		public String name;
		public String teacherId;
		public String nickname;
		public String avatarUrl;
		public int star;
		public int gender;
		public boolean followed;
		public int goodCounts;
		public int midCounts;
		public int badCounts;
		public boolean buyStatus;
		public int isFree;
		public int price;
	}
}
