/*
 * Reply carrying status, message, and the user's grade name with its numeric id.
 */
package com.calsazo.education.model;

/**
 * 修改年级后返回的用户年级
 */
public class GradeMode {

	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public String edu_grade;
		public int edu_grade_id;
	}
}
