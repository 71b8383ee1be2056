/*
 * The publisher of a dynamic, split into teacher and student parts; either getter may return null.
 */
package com.calsazo.education.model;

/**
 * 动态的发布者，老师或学生
 */
public class DynamicHost {

	private DynamicTeacher teacher;
	private DynamicStudent student;

	public DynamicTeacher getDynamicTeacher() {
		return teacher;
	}

	public DynamicStudent getDynamicStudent() {
		return student;
	}
}
