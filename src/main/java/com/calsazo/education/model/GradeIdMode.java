/*
 * Carries status, message and a result holding a single numeric grade id.
 */
package com.calsazo.education.model;

/**
 * 用户年级映射后的年级id
 */
public class GradeIdMode {

	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public int edu_grade_id;
	}
}
