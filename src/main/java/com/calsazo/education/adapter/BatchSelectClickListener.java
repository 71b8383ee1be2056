/*
 * Toggles one teacher's id in the adapter's selection list when its select icon is tapped and
 * swaps the icon to match. A SelectionEmptyEvent goes to the default EventBus only when the
 * selection moves between empty and non-empty.
 */
package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.R;
import com.calsazo.education.event.SelectionEmptyEvent;
import com.calsazo.education.model.TeacherItem;

import de.greenrobot.event.EventBus;

final class BatchSelectClickListener
        implements View.OnClickListener {
    final BatchFollowViewHolder holder;
    final TeacherItem item;

    BatchSelectClickListener(BatchFollowViewHolder holder, TeacherItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (this.holder.adapter.selectedIds.contains(item.teacherId)) {
            this.holder.selectView.setTag(Boolean.valueOf(false));
            this.holder.selectView.setImageResource(R.drawable.ic_selected_no);
            this.holder.adapter.selectedIds.remove(this.item.teacherId);
            // empty=true is posted only by the removal that leaves the list empty, for example
            // when the single selected id is deselected.
            if (this.holder.adapter.selectedIds.isEmpty()) {
                SelectionEmptyEvent selectionEvent = new SelectionEmptyEvent();
                selectionEvent.empty = true;
                EventBus.getDefault().post(selectionEvent);
            }
        } else {
            this.holder.selectView.setImageResource(R.drawable.ic_selected_yes);
            // Checked before the add, so empty=false is posted only when going from zero ids to
            // one; later additions post nothing.
            if (this.holder.adapter.selectedIds.isEmpty()) {
                SelectionEmptyEvent selectionEvent = new SelectionEmptyEvent();
                selectionEvent.empty = false;
                EventBus.getDefault().post(selectionEvent);
            }
            this.holder.adapter.selectedIds.add(this.item.teacherId);
        }
    }
}
