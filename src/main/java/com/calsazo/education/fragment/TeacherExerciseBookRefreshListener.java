/*
 * Drives the teacher exercise book list from two entry points, and both check the network first.
 * Offline, each shows a toast, sets the list status to error, and posts a task that calls
 * onRefreshComplete on the list 100 ms later. Online, a() calls resetPageNo before requesting. b()
 * calls it only when the adapter is absent or empty, and otherwise requests the current pageNo as
 * TeacherExerciseBookLoadMoreListener does. A true loadingMore makes either one return without a
 * request.
 */
package com.calsazo.education.fragment;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.l;
import com.calsazo.network.NetworkUtil;
import com.calsazo.education.util.ListStateHelper;

final class TeacherExerciseBookRefreshListener implements l {

    final TeacherExerciseBookFragment fragment;

    TeacherExerciseBookRefreshListener(TeacherExerciseBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(), "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
            // The list's refresh is ended 100 ms later by TeacherExerciseBookRetryTask, not here.
            fragment.listView.postDelayed(new TeacherExerciseBookRetryTask(this), 100L);
            fragment.listStatus.setState(ListStateHelper.STATE_ERROR);
            return;
        }

        if (fragment.loadingMore) {
            return;
        }

        TeacherExerciseBookFragment.startLoadingMore(fragment);
        // a() starts again from page 1, whose result replaces the items.
        TeacherExerciseBookFragment.resetPageNo(fragment);
        TeacherExerciseBookFragment.requestPage(fragment, fragment.pageNo);
    }

    @Override
    public final void b() {
        if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(), "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
            // This branch needs no return because the remaining branches are else-if parts of the
            // same chain.
            fragment.listView.postDelayed(new TeacherExerciseBookRetryLoadTask(this), 100L);
            fragment.listStatus.setState(ListStateHelper.STATE_ERROR);
        } else if (fragment.bookAdapter == null || fragment.bookAdapter.getCount() == 0) {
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
