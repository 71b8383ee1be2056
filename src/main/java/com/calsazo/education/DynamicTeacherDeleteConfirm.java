/*
 * Links the delete prompt to DynamicTeacherDetailActivity. The comment id is held until the dialog
 * is answered, and then removeComment is called with it.
 */
package com.calsazo.education;

import com.calsazo.education.widget.ConfirmDialogListener;

    /**
     * Confirming removes the comment whose id is dynamicId; cancelling does nothing.
     */
    final class DynamicTeacherDeleteConfirm implements ConfirmDialogListener {
        @Override
        public final void onConfirm() {
            activity.removeComment(dynamicId);
        }
        @Override
        public final void onCancel() {
        }
        DynamicTeacherDeleteConfirm(final DynamicTeacherDetailActivity activity, final long dynamicId, final int pos) {
            this.activity = activity;
            this.dynamicId = dynamicId;
            this.position = pos;
        }
        final DynamicTeacherDetailActivity activity;
        final long dynamicId;
        final int position;
    }
