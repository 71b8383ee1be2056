/*
 * Row holder for the multi-select layout. Its select icon shows whether the teacher id is in the
 * adapter's shared selectedIds list, and a BatchSelectClickListener toggles that membership on
 * tap.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.ImageView;

import com.calsazo.education.R;
import com.calsazo.education.model.TeacherItem;

public final class BatchFollowViewHolder extends TeacherViewHolder {
    public ImageView selectView;
    final TeacherListAdapter adapter;

    public BatchFollowViewHolder(TeacherListAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    public final void bindViews(View view) {
        // Only the select icon is looked up here; the common row views are filled by the adapter's
        // getView before bindViews runs.
        this.selectView = ((ImageView) view.findViewById(R.id.iv_teacher_select));
    }

    @Override
    public final void bindItem(TeacherItem item) {
        this.selectView.setVisibility(View.VISIBLE);
        // The tag is reset to false on each bind, but the icon image is chosen from selectedIds,
        // which is what the click listener reads.
        this.selectView.setTag(Boolean.valueOf(false));
        if (this.adapter.selectedIds.contains(item.teacherId)) {
            this.selectView.setImageResource(R.drawable.ic_selected_yes);
        } else {
            this.selectView.setImageResource(R.drawable.ic_selected_no);
        }
        this.selectView.setOnClickListener(new BatchSelectClickListener(this, item));
    }
}
