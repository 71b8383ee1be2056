/*
 * Reply with a grade's id in _id and its default subject's name and id.
 */
package com.calsazo.education.model;

/**
 * 年级和它的默认学科
 */
public class DefaultGradeAndSubjectMode {

	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public int _id;
		public String subject_name;
		public int subject_id;
	}
}
