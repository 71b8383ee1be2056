package com.calsazo.education.widget;

/**
 * 年级/科目筛选: a pick is only recorded until the filter is confirmed
 */
public interface FilterListener {
	void onFilterConfirmed();

	void onSubjectSelected(String name, int selection, String id);

	void onGradeSelected(String name, int selection, String id);
}
