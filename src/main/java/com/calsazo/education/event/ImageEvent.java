package com.calsazo.education.event;

import android.graphics.Bitmap;

/**
 * 选好的图片, for the question input
 */
public class ImageEvent {
	public Bitmap image;
}
