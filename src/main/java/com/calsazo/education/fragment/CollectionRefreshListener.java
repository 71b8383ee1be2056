package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.l;

/**
 * Pull down loads the first page again, pull up the next one; a pull while a page is loading waits
 * for it.
 */
final class CollectionRefreshListener implements l<ListView> {
    final MyCollectionFragment fragment;

    CollectionRefreshListener(MyCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        if (fragment.loading) {
            fragment.listView.onRefreshComplete();
            return;
        }
        fragment.loading = true;
        fragment.page = 1;
        fragment.loadPage(1);
    }

    @Override
    public void b() {
        if (fragment.loading) {
            fragment.listView.onRefreshComplete();
            return;
        }
        fragment.loading = true;
        fragment.loadPage(fragment.page);
    }
}
