/*
 * Immutable pair of a subject's display name and its icon's drawable, both set once in the
 * constructor.
 */
package com.calsazo.education.model;

/**
 * 学科: a subject's name and its icon.
 */
public class ClassModel {

	private final String className;
	private final int classDrawable;

	public ClassModel(String className, int classDrawable) {
		this.className = className;
		this.classDrawable = classDrawable;
	}

	public String getClassName() {
		return className;
	}

	public int getClassDrawable() {
		return classDrawable;
	}
}
