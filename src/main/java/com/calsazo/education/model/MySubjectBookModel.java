package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 我的习题集 (the books the user bought)
 */
public class MySubjectBookModel {
	public int status;
	public String msg;
	public ArrayList<MySubjectBookItemModel> result;

	public static class MySubjectBookItemModel {
		public String id;
		public String name;
		public int countAudio;
		public String teacherId;
		public String description;
		public StudentComment studentComment;
	}

	/** the user's rating of the book: type 0 未评价, 1 好评, 2 中评, 3 差评 */
	public static class StudentComment {
		public int type;
		public String comment;
	}
}
