/*
 * Row holder for model type 6 that adds no behavior: both binding methods delegate straight to
 * TeacherFollowHolder.
 */
package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.model.TeacherItem;

public final class RecommendViewHolder extends TeacherFollowHolder {

    final TeacherListAdapter adapter;

    public RecommendViewHolder(TeacherListAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    public final void bindViews(View view) {
        super.bindViews(view);
    }

    @Override
    public final void bindItem(TeacherItem item) {
        super.bindItem(item);
    }
}
