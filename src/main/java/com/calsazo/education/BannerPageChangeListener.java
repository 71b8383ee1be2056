/*
 * Keeps EnterActivity's banner state in step with the ViewPager: each selected page stores its
 * index in currentIndex and marks only that page's indicator dot as selected. Scroll callbacks are
 * ignored.
 */
package com.calsazo.education;

import android.support.v4.view.ViewPager;

/**
 * 入口页 banner 翻页: the current index and the indicator dots follow the page.
 */
final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final EnterActivity activity;

	BannerPageChangeListener(EnterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentIndex.set(position);
		for (int i = 0; i < activity.indicators.length; i++) {
			activity.indicators[i].setImageResource(i == position ? R.drawable.dot_selected : R.drawable.dot_normal);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
