package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.i;

/**
 * The last purchase shown: the next page is asked, unless one is on its way.
 */
final class XxbHistoryLoadMoreListener implements i {
    final XxbMemberFragment fragment;

    XxbHistoryLoadMoreListener(XxbMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        if (!fragment.loadingHistory) {
            XxbMemberFragment.markLoadingHistory(fragment);
            XxbMemberFragment.requestHistoryPage(fragment, fragment.pageNo);
        }
    }
}
