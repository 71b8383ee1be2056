/*
 * Forwards the list widget's two callbacks to InteractionStudyListFragment: a() calls
 * reloadFirstPage, and b() requests the list at the fragment's current pageIndex.
 */
package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.l;

/**
 * 互动辅导列表: pulling down reloads page 1, pulling up loads the next page.
 */
final class InteractionStudyListRefreshListener implements l<ListView> {
    final InteractionStudyListFragment fragment;

    InteractionStudyListRefreshListener(InteractionStudyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.reloadFirstPage();
    }

    @Override
    public final void b() {
        // The page number goes as a string, and this listener never changes pageIndex, so the page
        // asked for is whatever the fragment holds.
        fragment.requestList(fragment.pageIndex + "");
    }
}
