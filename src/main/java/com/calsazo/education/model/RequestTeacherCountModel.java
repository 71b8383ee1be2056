/*
 * Reply whose result holds a single integer teacher count.
 */
package com.calsazo.education.model;

/**
 * 同一道题已请求讲解的老师数
 */
public class RequestTeacherCountModel {
	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public int teacherCount;
	}
}
