/*
 * Builds the banner views for EnterActivity from the given titles and descriptions. createPage
 * stacks the default banner image over a title line and a description line. createIndicator makes
 * a page's dot. wrapIndicator puts a dot in a layout padded 4 pixels on the left and right, at its
 * natural size.
 */
package com.calsazo.education;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 入口页 banner 的页面与指示点
 */
final class BannerViewFactory {
	final EnterActivity activity;
	final String[] titles;
	final String[] descriptions;
	int count;

	BannerViewFactory(EnterActivity activity, String[] titles, String[] descriptions) {
		this.activity = activity;
		this.titles = titles;
		this.descriptions = descriptions;
	}

	void setCount(int count) {
		this.count = count;
	}

	/** a page: the banner image, then its title and description */
	View createPage(int index) {
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		ImageView image = new ImageView(activity);
		image.setImageResource(R.drawable.banner_default);
		page.addView(image);
		TextView title = new TextView(activity);
		// titles needs an entry for every page index used. descriptions may be null or shorter,
		// and then the line is empty.
		title.setText(titles[index]);
		page.addView(title);
		TextView description = new TextView(activity);
		description.setText(descriptions != null && index < descriptions.length ? descriptions[index] : "");
		page.addView(description);
		return page;
	}

	ImageView createIndicator(int index) {
		ImageView dot = new ImageView(activity);
		// Page 0 starts selected, matching the pager's first page before any onPageSelected call.
		dot.setImageResource(index == 0 ? R.drawable.dot_selected : R.drawable.dot_normal);
		return dot;
	}

	View wrapIndicator(ImageView indicator) {
		LinearLayout wrapper = new LinearLayout(activity);
		wrapper.setPadding(4, 0, 4, 0);
		wrapper.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return wrapper;
	}
}
