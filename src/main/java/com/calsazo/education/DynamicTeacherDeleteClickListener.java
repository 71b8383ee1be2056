package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.DynamicTeacherMessageMo;

    final class DynamicTeacherDeleteClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            // Only message.id and position go to showRemoveCommentDialog. The position is the one
            // captured when the row was bound.
            adapter.activity.showRemoveCommentDialog(message.id, position);
        }
        DynamicTeacherDeleteClickListener(final DynamicTeacherCommentAdapter adapter, final DynamicTeacherMessageMo message, int position) {
            this.adapter = adapter;
            this.message = message;
            this.position = position;
        }
        final DynamicTeacherCommentAdapter adapter;
        final DynamicTeacherMessageMo message;
        final int position;
    }
