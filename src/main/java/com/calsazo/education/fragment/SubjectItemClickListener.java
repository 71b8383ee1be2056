/*
 * Handles a tap in a subject grid by opening that subject's exercise book list for the grade the
 * fragment currently shows.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.CircleSubjectItem;

/**
 * A subject icon: opens that subject's exercise books for the grade shown.
 */
final class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    final ExerciseSubjectFragment fragment;

    SubjectItemClickListener(ExerciseSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes fragment.subjectItems directly, so that list must match the
        // adapter's rows in order and length.
        CircleSubjectItem subject = fragment.subjectItems.get(position);
        ExerciseSubjectFragment.startSubjectList(fragment, subject.name, subject.subject_id,
                fragment.currentGradeName, fragment.currentGradeId);
    }
}
