/*
 * Copies the history entry at the bound position into the search field and places the cursor after
 * its last character; for example, a 5-letter entry gets selection 5.
 */
package com.calsazo.education;

import android.view.View;

final class HistoryItemClickListener implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    final int position;

    HistoryItemClickListener(SearchHistoryAdapter historyAdapter, int position) {
        this.adapter = historyAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.activity.etSearch.setText(this.adapter.items[this.position]);
        this.adapter.activity.etSearch.setSelection(this.adapter.items[this.position].length());
    }
}
