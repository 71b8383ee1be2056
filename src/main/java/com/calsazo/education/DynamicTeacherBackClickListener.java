/*
 * Finishes the teacher dynamic list when its empty-state button is tapped.
 */
package com.calsazo.education;

import android.view.View;

    /**
     * The empty list's button goes back.
     */
    final class DynamicTeacherBackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            activity.finish();
        }
        DynamicTeacherBackClickListener(final DynamicTeacherListActivity activity) {
            this.activity = activity;
        }
        final DynamicTeacherListActivity activity;
    }
