/*
 * Opens the detail of a tapped teacher post, skipping the header row and any other type.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.DynamicItem;

    /**
     * A teacher's post (type 2) opens its detail; the list's header takes position 0.
     */
    final class DynamicTeacherListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header, so row n is item n-1; with 3 items, positions 1..3 pass
            // and 4 is refused.
            if (activity.adapter.getItems() == null || position < 1 || position > activity.adapter.getItems().size()) {
                return;
            }
            DynamicItem item = activity.adapter.getItems().get(position - 1);
            // Only type "2" opens a detail; other types do nothing.
            if ("2".equals(item.getDynamicItemCommon().getType())) {
                DynamicTeacherDetailActivity.start(activity, item.getDynamicData().getDynamicPost().id);
            }
        }
        DynamicTeacherListItemClickListener(final DynamicTeacherListActivity activity) {
            this.activity = activity;
        }
        final DynamicTeacherListActivity activity;
    }
