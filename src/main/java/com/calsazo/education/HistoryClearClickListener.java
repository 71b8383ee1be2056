/*
 * Click handler for the clear button: it has the adapter's activity clear its search history and
 * then refresh it.
 */
package com.calsazo.education;

import android.view.View;

final class HistoryClearClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;

    HistoryClearClickListener(SearchHistoryAdapter historyAdapter) {
        this.adapter = historyAdapter;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.activity.clearHistory();
        this.adapter.activity.refreshHistory();
    }
}
