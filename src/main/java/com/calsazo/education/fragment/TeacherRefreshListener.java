/*
 * For the teacher list, a() refreshes unless the device is offline or already loading. b() hands
 * off to TeacherFragment.loadNextPage, with no checks made here.
 */
package com.calsazo.education.fragment;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.l;
import com.calsazo.network.NetworkUtil;

final class TeacherRefreshListener implements l {

    final TeacherFragment fragment;

    TeacherRefreshListener(TeacherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(), "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
            // Offline, the refresh is ended 100 ms later by TeacherRefreshRetryTask and loading is
            // left unchanged. Unlike the exercise book listeners, no list status is set here.
            fragment.pullRefreshListView.postDelayed(new TeacherRefreshRetryTask(this), 100L);
            return;
        }
        if (fragment.loading)
            return;
        // loading is set before refresh, so any later a() returns early until loading is false
        // again.
        fragment.loading = true;
        fragment.refresh();

    }

    @Override
    public final void b() {
        TeacherFragment.loadNextPage(fragment);
    }

}
