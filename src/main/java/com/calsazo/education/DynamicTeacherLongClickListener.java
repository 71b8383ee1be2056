/*
 * Long-press handler for comment rows that does nothing.
 */
package com.calsazo.education;

import android.view.View;

    final class DynamicTeacherLongClickListener implements View.OnLongClickListener {

        @Override
        public final boolean onLongClick(View v) {
            // Returning false tells the framework the long press was not handled, so the row's
            // click listener can still fire when the finger lifts.
            return false;
        }
        DynamicTeacherLongClickListener(final DynamicTeacherCommentAdapter adapter) {
            this.adapter = adapter;
        }
        final DynamicTeacherCommentAdapter adapter;
    }
