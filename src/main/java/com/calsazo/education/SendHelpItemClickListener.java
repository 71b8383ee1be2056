/*
 * Grid click handler for SendHelpActivity. It stores the tapped position as selectedItem,
 * highlights it in gridAdapter, and calls notifyDataSetInvalidated so the grid redraws its rows.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

final class SendHelpItemClickListener implements AdapterView.OnItemClickListener {
    final SendHelpActivity activity;

    SendHelpItemClickListener(SendHelpActivity sendHelpActivity) {
        this.activity = sendHelpActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedItem = position;
        this.activity.gridAdapter.setSelected(position);
        this.activity.gridAdapter.notifyDataSetInvalidated();
    }
}
