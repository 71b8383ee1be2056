/*
 * Delayed task that ends the knowledge list's pull-to-refresh state after a refresh attempted
 * without network.
 */
package com.calsazo.education;

final class RetryRefreshTask implements Runnable {
    final KnowledgeRefreshListener listener;

    RetryRefreshTask(KnowledgeRefreshListener refreshListener) {
        this.listener = refreshListener;
    }

    @Override
    public final void run() {
        this.listener.activity.listView.onRefreshComplete();
    }
}
