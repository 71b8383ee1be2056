/*
 * Handles a tap in the sort popup. The item at that position becomes the fragment's selected sort
 * id and name and is shown in the bar. The popup closes, and a new FollowPresenter bound to the
 * teacher list requests page 1 with the current subject, grade and sort ids.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.GradeItem;
import com.calsazo.education.network.FollowPresenter;

import java.util.ArrayList;

/**
 * 排序: the picked order is shown in the sort bar and the teachers are loaded again in it.
 */
final class GradeSelectListener implements AdapterView.OnItemClickListener {
    final ExtendedTeacherFragment fragment;
    final ArrayList<GradeItem> items;

    GradeSelectListener(ExtendedTeacherFragment fragment, ArrayList<GradeItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GradeItem item = items.get(position);
        fragment.selectedSortId = item._id;
        fragment.selectedSortName = item.name;
        fragment.sortText.setText(item.name);
        if (fragment.sortPopup != null) {
            fragment.sortPopup.dismiss();
        }
        // Each tap gets a new presenter, and setView sends its result to teacherFragment, not to
        // this fragment.
        FollowPresenter presenter = new FollowPresenter(fragment.getActivity());
        presenter.setView(fragment.teacherFragment);
        // resetPage runs before the request, so the teacher list's paging starts again together
        // with this first-page request.
        fragment.teacherFragment.resetPage();
        presenter.requestTeachers(true, fragment.selectedSubjectId, fragment.selectedGradeId, fragment.selectedSortId, 1);
    }
}
