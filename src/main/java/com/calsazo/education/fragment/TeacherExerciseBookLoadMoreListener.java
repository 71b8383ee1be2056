/*
 * Loads the teacher exercise book list when a() runs. Offline, it only sets the list status to
 * error. Online, it calls startLoadingMore and then requestPage with pageNo, and it skips both
 * while loadingMore is already true.
 */
package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.i;
import com.calsazo.network.NetworkUtil;
import com.calsazo.education.util.ListStateHelper;

final class TeacherExerciseBookLoadMoreListener implements i {

    final TeacherExerciseBookFragment fragment;

    TeacherExerciseBookLoadMoreListener(TeacherExerciseBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.listStatus.setState(ListStateHelper.STATE_ERROR);
            return;
        }

        // An empty list starts again from page 1. Otherwise pageNo is added to what is shown.
        if (fragment.bookAdapter == null || fragment.bookAdapter.getCount() == 0) {
            // Because loadingMore is checked before startLoadingMore, calls made while the flag is
            // still true are dropped.
            if (fragment.loadingMore) {
                return;
            }
            TeacherExerciseBookFragment.startLoadingMore(fragment);
            TeacherExerciseBookFragment.resetPageNo(fragment);
            TeacherExerciseBookFragment.requestPage(fragment, fragment.pageNo);
        }else {
            if (fragment.loadingMore) {
                return;
            }

            TeacherExerciseBookFragment.startLoadingMore(fragment);
            TeacherExerciseBookFragment.requestPage(fragment, fragment.pageNo);

        }
    }

}
