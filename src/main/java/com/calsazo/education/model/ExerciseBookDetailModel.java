package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 习题集详情: the book, its rating counts, the user's own rating, whether the user paid, and its
 * exercises.
 */
public class ExerciseBookDetailModel {
	public int status;
	public String msg;
	public ExerciseAndCommentModel result;

	public static class ExerciseDetail {
		public String description;
		public String exercises_id;
		public int    isFree;
		public String teacher_id;
		public int    price;

		public String name;

		/**
		 * This holds the enclosing model passed at construction, and it is never reassigned.
		 */
		final ExerciseBookDetailModel outer;

		public ExerciseDetail(ExerciseBookDetailModel model) {
			outer = model;
		}
	}

	public static class ExerciseAndCommentModel {
		public boolean isPay;
		public ExerciseDetail exercises;
		public CommentModel comment;
		public MyComment myComment;
		public ArrayList<ExercisesListMsg> exercisesList;
	}

	/** 好评、中评、差评的数量 */
	public static class CommentModel {
		public int goodCounts;
		public int midCounts;
		public int badCounts;
	}

	/** the user's own rating; type 1 好评, 2 中评, 3 差评 */
	public static class MyComment {
		public String _id;
		public int type;
	}
}
