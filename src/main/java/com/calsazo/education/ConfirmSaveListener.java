/*
 * Save-prompt answer for a long-pressed photo. On confirm it takes the bitmap shown in the
 * activity's photoView and passes it to saveBitmap.
 */
package com.calsazo.education;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.calsazo.education.widget.ConfirmDialogListener;

    final class ConfirmSaveListener implements ConfirmDialogListener {

        @Override
        public final void onConfirm() {
            // The cast requires photoView to hold a BitmapDrawable.
            Bitmap bitmap = ((BitmapDrawable) parent.activity.photoView.getDrawable()).getBitmap();
            // A null bitmap is skipped, so nothing is saved.
            if (bitmap != null) {
                parent.activity.saveBitmap(bitmap);
            }
        }

        @Override
        public final void onCancel() {
        }

        ConfirmSaveListener(CircleDetailTouchListener circledetailtouchlistener) {
            parent = circledetailtouchlistener;
        }

        final CircleDetailTouchListener parent;
    }
