package com.calsazo.util;

import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 图片校验: reads only the image header of a stream.
 */
public class BitmapDecoder {

	/** whether the stream holds an image that decodes to a non-empty size */
	public boolean validate(InputStream in) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		return options.outWidth > 0 && options.outHeight > 0;
	}
}
