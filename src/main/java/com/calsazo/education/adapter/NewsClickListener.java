/*
 * Opens DynamicTeacherListActivity with one teacher's id when the right-hand news area of an
 * OfMyViewHolder row is tapped.
 */
package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.DynamicTeacherListActivity;
import com.calsazo.education.model.TeacherItem;

final class NewsClickListener
        implements View.OnClickListener {
    final OfMyViewHolder holder;
    final TeacherItem item;

    NewsClickListener(OfMyViewHolder holder, TeacherItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        DynamicTeacherListActivity.launch(this.holder.adapter.context, this.item.teacherId);
    }
}
