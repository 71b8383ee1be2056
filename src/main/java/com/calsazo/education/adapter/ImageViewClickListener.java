/*
 * Opens the image at the captured path through ToastUtil.showImage when a circle image is clicked.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.util.AppUtil;
import com.calsazo.util.ToastUtil;

final class ImageViewClickListener implements View.OnClickListener {
	private final String path;
	final CircleListAdapter host;

	ImageViewClickListener(CircleListAdapter adapter, String path) {
		this.host = adapter;
		this.path = path;
	}

	public final void onClick(View view) {
		// The click is ignored when the adapter's context is not an Activity, and the fast-click
		// check runs only after that check passes.
		if ((this.host.context instanceof Activity)) {
			Activity activity = (Activity)this.host.context;
			if (!AppUtil.isFastDoubleClick()) {
				ToastUtil.showImage(activity, this.path);
			}
		}
	}
}
