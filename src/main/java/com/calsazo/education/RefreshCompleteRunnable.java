/*
 * Runnable that calls onRefreshComplete on the activity's pull view, so a refresh can be ended
 * later by posting it.
 */
package com.calsazo.education;

final class RefreshCompleteRunnable implements Runnable {
    final MoreMediasActivity activity;

    RefreshCompleteRunnable(MoreMediasActivity moreMediasActivity) {
        this.activity = moreMediasActivity;
    }

    @Override
    public final void run() {
        this.activity.pullView.onRefreshComplete();
    }
}
