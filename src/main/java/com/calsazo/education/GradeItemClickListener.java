/*
 * Records a tapped row of the grade dialog as the pending choice on PersonSetMsgActivity and
 * highlights it; nothing is sent until GradeConfirmListener runs. position indexes grades, so that
 * list must be the one backing the dialog's adapter.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.GradeItem;

import java.util.ArrayList;

/**
 * A grade tapped in the dialog becomes the chosen one (confirmed by GradeConfirmListener).
 */
final class GradeItemClickListener implements AdapterView.OnItemClickListener {
    final PersonSetMsgActivity activity;
    final ArrayList<GradeItem> grades;

    GradeItemClickListener(PersonSetMsgActivity activity, ArrayList<GradeItem> grades) {
        this.activity = activity;
        this.grades = grades;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedGradeIndex = position;
        activity.selectedGrade = grades.get(position).name;
        activity.gradeAdapter.setSelectedPosition(position);
        // Redrawing every row clears the highlight on the previously selected row.
        activity.gradeAdapter.notifyDataSetChanged();
    }
}
