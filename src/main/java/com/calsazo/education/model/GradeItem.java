/*
 * One grade as a string id and a display name.
 */
package com.calsazo.education.model;

/**
 * 年级
 */
public class GradeItem {
	public String _id;
	public String name;
}
