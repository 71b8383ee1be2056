/*
 * Finishes a load-more pass by adding one timestamp row to the shared list and redrawing it.
 */
package com.calsazo.education;

import java.util.Date;

    final class ClearCaseLoadTask implements Runnable {
        @Override
        public final void run() {
            parent.list.add((new Date()).toGMTString());
            // The adapter must be notified after the list changes, or the ListView keeps showing
            // stale rows.
            parent.adapter.notifyDataSetChanged();
            // Clearing the loading flag ends the footer state started by loadMore.
            parent.layout.setLoading(false);
        }
        ClearCaseLoadTask(final ClearCaseLoadListener clearcaseloadlistener) {
            this.parent = clearcaseloadlistener;
        }
        final ClearCaseLoadListener parent;
    }
