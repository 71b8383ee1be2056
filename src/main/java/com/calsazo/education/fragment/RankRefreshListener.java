/*
 * Keeps its own page counter. a() resets it to 0 and asks the fragment with true; b() adds one
 * first and asks with false. After a() and then two b() calls, page 2 is requested.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.l;

/**
 * 名师排行: pulling down reloads page 0, pulling up loads the next page.
 */
final class RankRefreshListener implements l<ListView> {
    final TeacherRankFragement fragment;
    int page = 0;

    RankRefreshListener(TeacherRankFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        page = 0;
        fragment.requestList(true, page);
    }

    @Override
    public final void b() {
        page++;
        fragment.requestList(false, page);
    }
}
