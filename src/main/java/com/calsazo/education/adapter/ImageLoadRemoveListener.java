package com.calsazo.education.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.d.a.a_2;
import com.d.a.b;

final class ImageLoadRemoveListener implements b {
	private RelativeLayout container;
	private ImageView imageView;
	final CircleListAdapter host;

	public ImageLoadRemoveListener(CircleListAdapter adapter, ImageView imageView,
			RelativeLayout container) {
		this.host = adapter;
		this.imageView = imageView;
		this.container = container;
	}

	public final void a(a_2 animation) {
	}

	/**
	 * Detaches the view before handing it to imageViewPool, so the pooled view has no parent when
	 * it is reused.
	 */
	public final void b(a_2 animation) {
		this.container.removeView(this.imageView);
		this.host.imageViewPool.recycle(this.imageView);
	}
}
