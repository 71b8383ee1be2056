/*
 * A popup with a single-choice grade list, a single-choice subject list and a confirm button, all
 * inside the caller's content view. A tap on either list reports the picked item's name, position
 * and id to the FilterListener, while the confirm button reports only that the filter was
 * confirmed.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calsazo.education.R;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.SubjectItem;

import java.util.ArrayList;

/**
 * 年级/科目筛选弹窗: a grade list and a subject list, each with one pick, and a confirm button.
 */
public class FilterPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

	private final ArrayList<GradeItem> grades;
	private final ArrayList<SubjectItem> subjects;
	private final ListView gradeList;
	private final ListView subjectList;
	/**
	 * Optional; until it is set, picks and confirms are not reported.
	 */
	private FilterListener filterListener;

	public FilterPopupWindow(View content, Activity activity, ArrayList<GradeItem> grades, ArrayList<SubjectItem> subjects,
			int gradeSelection, int subjectSelection) {
		super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.grades = grades;
		this.subjects = subjects;
		ArrayList<String> gradeNames = new ArrayList<String>();
		// the favourites filter by subject only (no grades)
		for (GradeItem grade : grades != null ? grades : new ArrayList<GradeItem>()) {
			gradeNames.add(grade.name);
		}
		ArrayList<String> subjectNames = new ArrayList<String>();
		// Unlike grades, subjects must be non-null here.
		for (SubjectItem subject : subjects) {
			subjectNames.add(subject.name);
		}
		gradeList = list(content, R.id.lv_filter_grade, activity, gradeNames, gradeSelection);
		subjectList = list(content, R.id.lv_filter_subject, activity, subjectNames, subjectSelection);
		content.findViewById(R.id.btn_filter_confirm).setOnClickListener(this);
	}

	/**
	 * Shared setup for both lists: single choice, the platform's single-choice row layout, the
	 * given row pre-checked, and this window as the click listener.
	 */
	private ListView list(View content, int id, Activity activity, ArrayList<String> names, int selection) {
		ListView list = (ListView) content.findViewById(id);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names));
		list.setItemChecked(selection, true);
		list.setOnItemClickListener(this);
		return list;
	}

	public void setFilterListener(FilterListener filterListener) {
		this.filterListener = filterListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (filterListener == null) {
			return;
		}
		// Both lists share this listener, so the source is told apart by comparing parent; grade
		// ids come from _id and subject ids from subjectId.
		if (parent == gradeList) {
			filterListener.onGradeSelected(grades.get(position).name, position, grades.get(position)._id);
		} else if (parent == subjectList) {
			filterListener.onSubjectSelected(subjects.get(position).name, position, subjects.get(position).subjectId);
		}
	}

	@Override
	public void onClick(View v) {
		if (filterListener != null) {
			filterListener.onFilterConfirmed();
		}
	}
}
