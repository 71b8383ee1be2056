/*
 * A subject's id and name, built empty for field-by-field filling or from both values at once.
 */
package com.calsazo.education.model;

/**
 * 科目
 */
public class SubjectItem {
	public String subjectId;
	public String name;

	public SubjectItem() {
	}

	public SubjectItem(String subjectId, String name) {
		this.subjectId = subjectId;
		this.name = name;
	}
}
