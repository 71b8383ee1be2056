/*
 * Forwards each call of a() to MoreMediasActivity.loadNextPage for the activity given at
 * construction.
 */
package com.calsazo.education;

import com.handmark.pulltorefresh.library.i;

final class MoreMediasLoadMoreListener implements i {
    final MoreMediasActivity activity;

    MoreMediasLoadMoreListener(MoreMediasActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        MoreMediasActivity.loadNextPage(this.activity);
    }
}
