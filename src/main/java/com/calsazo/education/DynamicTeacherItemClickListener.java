/*
 * Opens ExerciseBookDetailActivity for the set that a teacher dynamic refers to. The model's setId
 * is passed as the item_id extra.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.model.DynamicTeacherDetailMo;

    final class DynamicTeacherItemClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            Intent intent = new Intent(activity, ExerciseBookDetailActivity.class);
            // The extra's type follows the declared type of setId, so the receiver must read it
            // with the same type.
            intent.putExtra("item_id", model.setId);
            activity.startActivity(intent);
        }
        DynamicTeacherItemClickListener(final DynamicTeacherDetailActivity activity, final DynamicTeacherDetailMo model) {
            this.activity = activity;
            this.model = model;
        }
        final DynamicTeacherDetailActivity activity;
        final DynamicTeacherDetailMo model;
    }
