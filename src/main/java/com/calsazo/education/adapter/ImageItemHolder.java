package com.calsazo.education.adapter;

import android.widget.ImageView;

/**
 * One cell of the upload image grid.
 */
final class ImageItemHolder {
	ImageView imageView;
}
