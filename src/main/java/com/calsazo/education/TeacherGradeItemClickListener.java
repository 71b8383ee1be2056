/*
 * Applies a grade picked from the popup list. It closes the popup, stores the grade id and name,
 * reloads the followed list from page 1 for the current subject and grade, and shows the grade
 * name.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.GradeItem;
import com.calsazo.education.network.FollowPresenter;

import java.util.ArrayList;

/* 年级选择点击监听器 */
final class TeacherGradeItemClickListener implements AdapterView.OnItemClickListener {
    final RequestTeacherActivity activity;
    final ArrayList gradeItems;

    TeacherGradeItemClickListener(RequestTeacherActivity activity, ArrayList gradeItems) {
        super();
        this.activity = activity;
        this.gradeItems = gradeItems;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (this.activity.popupWindow != null) {
            this.activity.popupWindow.dismiss();
        }
        // position indexes gradeItems directly, so the popup must list the items in the same
        // order.
        this.activity.gradeId = ((GradeItem) this.gradeItems.get(position))._id;
		FollowPresenter followPresenter = new FollowPresenter(activity.context);
		followPresenter.setView(activity.pullList);
		// The list's paging is reset before page 1 is requested, so it matches the new grade.
		this.activity.pullList.resetPage();
		followPresenter.load(true, activity.subjectId, activity.subjectName, activity.gradeId, 1);
		this.activity.gradeName = ((GradeItem) this.gradeItems.get(position)).name;
        this.activity.gradeText.setText(((GradeItem) this.gradeItems.get(position)).name);
	    // Type 3 also reloads the list's adapter.
	    if (activity.type == 3) {
            this.activity.pullList.reloadAdapter();
        }
    }

}
