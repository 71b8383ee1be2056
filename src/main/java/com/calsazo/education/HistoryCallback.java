/*
 * Ends a history load whatever the outcome. On success and on failure alike, it stops the
 * pull-to-refresh animation and asks the fragment to update its count.
 */
package com.calsazo.education;

import com.calsazo.education.network.ResultCallback;

    final class HistoryCallback implements ResultCallback {
        @Override
        public final void onSuccess(Object response) {
            // The response object is not read here.
            fragment.pullRefreshList.onRefreshComplete();
            fragment.notifyCountChanged();
        }
        @Override
        public final void onFailure(Object response) {
            fragment.pullRefreshList.onRefreshComplete();
            fragment.notifyCountChanged();
        }
        HistoryCallback(final AllHistoryFragment fragment) {
            this.fragment = fragment;
        }
        final AllHistoryFragment fragment;
    }
