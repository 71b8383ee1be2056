/*
 * Serves EnterActivity's prebuilt pageViews to the banner ViewPager. Each page object is the view
 * itself, added to the container when shown and removed when dropped, so isViewFromObject is plain
 * identity.
 */
package com.calsazo.education;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 入口页 banner 的页面
 */
final class BannerPagerAdapter extends PagerAdapter {
	final EnterActivity activity;

	BannerPagerAdapter(EnterActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// There are no pages until pageViews is set.
		return activity.pageViews == null ? 0 : activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = activity.pageViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
