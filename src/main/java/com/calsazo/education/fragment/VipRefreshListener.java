package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.l;

/**
 * Pull down asks for the first page again, pull up for the page after the records shown.
 */
final class VipRefreshListener implements l<ListView> {
    static final int PAGE_SIZE = 10;
    final VipFragment fragment;

    VipRefreshListener(VipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.requestVipHistory(false, PAGE_SIZE, 1);
    }

    @Override
    public void b() {
        int shown = fragment.adapter == null ? 0 : fragment.adapter.getCount();
        fragment.requestVipHistory(false, PAGE_SIZE, shown / PAGE_SIZE + 1);
    }
}
