/*
 * Holds only the list of subjects, with no status or message.
 */
package com.calsazo.education.model;

import java.util.List;

/**
 * 科目列表
 */
public class SubjectWhole {
	public List<SubjectItem> result;
}
