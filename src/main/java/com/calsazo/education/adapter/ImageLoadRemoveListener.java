/*
 * Cleans up after a short-lived image animation in CircleListAdapter: when the animation ends, the
 * ImageView is removed from its container and handed back to the adapter's imageViewPool.
 */
package com.calsazo.education.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class ImageLoadRemoveListener extends AnimatorListenerAdapter {
	private RelativeLayout container;
	private ImageView imageView;
	final CircleListAdapter host;

	public ImageLoadRemoveListener(CircleListAdapter adapter, ImageView imageView,
			RelativeLayout container) {
		this.host = adapter;
		this.imageView = imageView;
		this.container = container;
	}

	public final void onAnimationStart(Animator animation) {
	}

	public final void onAnimationEnd(Animator animation) {
		// Removal comes before recycling so a pooled view has no parent when it is handed out
		// again.
		this.container.removeView(this.imageView);
		this.host.imageViewPool.recycle(this.imageView);
	}
}
