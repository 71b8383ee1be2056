package com.calsazo.education.event;

import android.graphics.Bitmap;

/**
 * 裁剪好的图片 and the file it was saved to
 */
public class BitmapEvent {
	public final Bitmap bitmap;
	public final String path;

	public BitmapEvent(Bitmap bitmap, String path) {
		this.bitmap = bitmap;
		this.path = path;
	}
}
