/*
 * Pull listener for the more-medias list: a() reloads from the first page after resetting the
 * page, and b() loads the next page.
 */
package com.calsazo.education;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.l;
import com.calsazo.network.NetworkUtil;

final class MoreMediasRefreshListener implements l {
    final MoreMediasActivity activity;

    MoreMediasRefreshListener(MoreMediasActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        // With no network, a toast is shown and the refresh is ended 100 ms later by a posted
        // runnable; the loading flag is left unset.
        if (!NetworkUtil.isNetworkAvailable(this.activity.context)) {
            Toast.makeText(this.activity.context, "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
            this.activity.pullView.postDelayed(new DelayedRefreshCompleteRunnable(this), 100);
        } else if (!this.activity.loading) {
            this.activity.loading = true;
            MoreMediasActivity.resetPage(this.activity);
            this.activity.loadMedia(this.activity.questionId, this.activity.subjectId, this.activity.pageIndex);
        }
    }

    @Override
    public final void b() {
        MoreMediasActivity.loadNextPage(this.activity);
    }
}
