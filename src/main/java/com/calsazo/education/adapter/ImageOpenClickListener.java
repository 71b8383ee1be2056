package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.util.AppUtil;
import com.calsazo.util.ToastUtil;

final class ImageOpenClickListener implements View.OnClickListener {
	private final String imgUrl;
	final CircleListAdapter host;

	ImageOpenClickListener(CircleListAdapter adapter, String imgUrl) {
		this.host = adapter;
		this.imgUrl = imgUrl;
	}

	/**
	 * Does nothing on a repeated click. It also does nothing when the adapter's context is not an
	 * Activity, because showImage takes an Activity.
	 */
	public final void onClick(View view) {
		if (!AppUtil.isFastDoubleClick()) {
			if ((this.host.context instanceof Activity)) {
				ToastUtil.showImage((Activity)this.host.context, this.imgUrl);
				return;
			}
		}
	}
}
