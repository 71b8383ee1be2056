/*
 * Finishes a refresh by adding one timestamp row, redrawing the list and hiding the refresh
 * spinner.
 */
package com.calsazo.education;

import java.util.Date;

    final class ClearCaseRefreshTask implements Runnable {
        @Override
        public final void run() {
            parent.list.add((new Date()).toGMTString());
            parent.adapter.notifyDataSetChanged();
            // setRefreshing(false) runs after the data change, so the spinner stays until the new
            // row is bound.
            parent.layout.setRefreshing(false);
        }
        ClearCaseRefreshTask(final ClearCaseRefreshListener refreshListener) {
            this.parent = refreshListener;
        }

        final ClearCaseRefreshListener parent;
    }
