/*
 * Tab click handler for SendHelpActivity. Switching to another tab highlights that tab and
 * rebuilds gridAdapter on the given GridView, using defaultItems for tab 0 and otherItems for any
 * other tab. The item choice carries over to the new tab when it fits the new list and is reset to
 * -1 otherwise.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calsazo.education.adapter.SendHelpGridAdapter;

final class SubjectGridItemClickListener implements AdapterView.OnItemClickListener {
    final SendHelpActivity activity;
    final GridView gridView;

    SubjectGridItemClickListener(SendHelpActivity sendHelpActivity, GridView gridView) {
        this.activity = sendHelpActivity;
        this.gridView = gridView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the tab that is already selected does nothing, so the grid is not rebuilt.
        if (this.activity.selectedTab != position) {
            this.activity.selectedTab = position;
            this.activity.tabAdapter.setSelected(position);
            this.activity.tabAdapter.notifyDataSetInvalidated();
            // A fresh adapter is created on each switch, so no highlight carries over from the
            // previous tab's adapter.
            this.activity.gridAdapter = new SendHelpGridAdapter(this.activity.context);
            if (position == 0) {
                this.activity.gridAdapter.setData(this.activity.defaultItems);
                this.gridView.setAdapter(this.activity.gridAdapter);
                // selectedItem 5 on a 5-item list is out of range and becomes -1; selectedItem 4
                // is kept and highlighted. A selectedItem of -1 goes to setSelected unchanged.
                if (this.activity.selectedItem >= this.activity.defaultItems.size()) {
                    this.activity.selectedItem = -1;
                } else {
                    this.activity.gridAdapter.setSelected(this.activity.selectedItem);
                }
            } else {
                this.activity.gridAdapter.setData(this.activity.otherItems);
                this.gridView.setAdapter(this.activity.gridAdapter);
                if (this.activity.selectedItem >= this.activity.otherItems.size()) {
                    this.activity.selectedItem = -1;
                } else {
                    this.activity.gridAdapter.setSelected(this.activity.selectedItem);
                }
            }
        }
    }
}
