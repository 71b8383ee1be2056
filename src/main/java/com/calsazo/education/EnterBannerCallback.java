/*
 * Copies the banner reply's titles and descriptions into the entry activity's arrays, then builds
 * the banner.
 */
package com.calsazo.education;

import com.calsazo.education.network.BannerRequest;
import com.calsazo.education.network.ResultCallback;

/**
 * 入口页 banner 的回复: titles and descriptions, then the banner is built.
 */
final class EnterBannerCallback implements ResultCallback {
	final EnterActivity activity;

	EnterBannerCallback(EnterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		// Replies of another type, or any reply after the activity has begun finishing, are
		// dropped.
		if (!(result instanceof BannerRequest.BannerModel) || activity.isFinishing()) return;
		BannerRequest.BannerModel model = (BannerRequest.BannerModel) result;
		int count = model.result == null ? 0 : model.result.size();
		// A null or empty result leaves the earlier arrays and banner as they were.
		if (count == 0) return;
		activity.titles = new String[count];
		activity.descriptions = new String[count];
		// Both arrays share an index, so titles[i] and descriptions[i] describe the same banner
		// entry.
		for (int i = 0; i < count; i++) {
			activity.titles[i] = model.result.get(i).title;
			activity.descriptions[i] = model.result.get(i).description;
		}
		activity.initBanner();
	}

	@Override
	public void onFailure(Object result) {
	}
}
