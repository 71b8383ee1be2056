/*
 * Pull-to-refresh callbacks for the friend detail list: a() sets the fragment back to page 1, and
 * b() requests the fragment's current page; both ask for 10 items.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

final class FriendDetailRefreshListener implements com.handmark.pulltorefresh.library.l<ListView> {
    final FriendDetailFragment fragment;

    FriendDetailRefreshListener(FriendDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.page = 1;
        fragment.loadExercises(fragment.friendId, fragment.page + "", "10");
    }

    @Override
    public final void b() {
        fragment.loadExercises(fragment.friendId, fragment.page + "", "10");
    }
}
