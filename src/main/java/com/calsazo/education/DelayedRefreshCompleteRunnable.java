/*
 * Ends the pull-to-refresh state of the listener's activity; MoreMediasRefreshListener posts it
 * 100 ms later when there is no network.
 */
package com.calsazo.education;

final class DelayedRefreshCompleteRunnable implements Runnable {
    final MoreMediasRefreshListener listener;

    DelayedRefreshCompleteRunnable(MoreMediasRefreshListener moreMediasRefreshListener) {
        this.listener = moreMediasRefreshListener;
    }

    @Override
    public final void run() {
        this.listener.activity.pullView.onRefreshComplete();
    }
}
