package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.l;

/**
 * Pull down loads the first page of the purchases again, pull up the next page.
 */
final class XxbHistoryRefreshListener implements l<ListView> {
    final XxbMemberFragment fragment;

    XxbHistoryRefreshListener(XxbMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        XxbMemberFragment.markLoadingHistory(fragment);
        XxbMemberFragment.resetPage(fragment);
        XxbMemberFragment.requestHistoryPage(fragment, 1);
    }

    @Override
    public void b() {
        XxbMemberFragment.requestHistoryPage(fragment, fragment.pageNo);
    }
}
