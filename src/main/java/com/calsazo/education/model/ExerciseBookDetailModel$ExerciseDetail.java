package com.calsazo.education.model;

public class ExerciseBookDetailModel$ExerciseDetail {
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

		public ExerciseBookDetailModel$ExerciseDetail(ExerciseBookDetailModel model) {
			outer = model;
		}
	}
