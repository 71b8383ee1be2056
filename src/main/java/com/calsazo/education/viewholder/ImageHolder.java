/*
 * Wraps a single ImageView, null until assigned.
 */
package com.calsazo.education.viewholder;

import android.widget.ImageView;

public final class ImageHolder {
	public ImageView imageView;
}
