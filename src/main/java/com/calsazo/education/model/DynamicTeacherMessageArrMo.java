/*
 * Wraps a status and message around the comment list, which Result holds by extending ArrayList.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 老师动态的评论列表
 */
public class DynamicTeacherMessageArrMo {

	public int status;
	public String msg;
	public Result result;

	public static class Result extends ArrayList<DynamicTeacherMessageMo> {
	}
}
