/*
 * Handles the save-image confirm dialog that PhotoTouchListener opens: confirm passes the bitmap
 * behind the holder's editImage to CircleListAdapter.saveBitmap, and cancel does nothing.
 */
package com.calsazo.education.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.calsazo.education.widget.ConfirmDialogListener;

final class SaveConfirmListener implements ConfirmDialogListener {
	final PhotoTouchListener touchListener;

	SaveConfirmListener(PhotoTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public final void onCancel() {
	}

	public final void onConfirm() {
		// editImage must hold a BitmapDrawable here, or the cast throws.
		Bitmap bitmap = ((BitmapDrawable)this.touchListener.holder.editImage.getDrawable()).getBitmap();
		if (bitmap != null)
			this.touchListener.host.saveBitmap(bitmap);
	}
}
