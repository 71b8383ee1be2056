/*
 * Builds a tab strip over a ViewPager from an inflated layout, with one equal-width title for each
 * entry in titles. A tap goes through TabClickListener to setCurrentTab, and a swipe comes back
 * through onPageSelected, so both paths end in markTab. markTab marks no title when the page index
 * has no matching title.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsazo.education.R;

/**
 * 标签页: a row of titles over a ViewPager; tapping a title or swiping selects the page, and the
 * selected title is marked.
 */
public class TabPageViewLearnCircle implements ViewPager.OnPageChangeListener {

	private final View view;
	private final ViewPager pager;
	private final TextView[] tabs;

	public TabPageViewLearnCircle(Activity activity, String[] titles, PagerAdapter adapter) {
		view = View.inflate(activity, R.layout.tab_page_view_learn_circle, null);
		LinearLayout tabBar = (LinearLayout) view.findViewById(R.id.tab_bar);
		pager = (ViewPager) view.findViewById(R.id.tab_pager);
		tabs = new TextView[titles.length];
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(activity);
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new TabClickListener(this, i));
			tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			tabs[i] = tab;
		}
		pager.setAdapter(adapter);
		// A limit equal to the number of titles keeps every page alive once it is created, so
		// switching tabs doesn't rebuild them.
		pager.setOffscreenPageLimit(titles.length);
		pager.addOnPageChangeListener(this);
		// The page listener was added after the adapter, so the starting page is marked here by
		// hand.
		markTab(pager.getCurrentItem());
	}

	public View getView() {
		return view;
	}

	public void setCurrentTab(int index) {
		pager.setCurrentItem(index);
		// Marked here as well as in onPageSelected, because the pager sends no selection event
		// when the index is already current.
		markTab(index);
	}

	public int getCurrentTab() {
		return pager.getCurrentItem();
	}

	private void markTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			// Example: with three titles and index 1, the middle title is selected and takes the
			// highlight colour, and the other two turn grey.
			tabs[i].setTextColor(i == index ? 0xff3689d5 : 0xff666666);
		}
	}

	@Override
	public void onPageSelected(int position) {
		markTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Holds its owner and its tab's index explicitly, so each click selects its own page.
	 */
	static final class TabClickListener implements View.OnClickListener {
		final TabPageViewLearnCircle owner;
		final int index;

		TabClickListener(TabPageViewLearnCircle owner, int index) {
			this.owner = owner;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			owner.setCurrentTab(index);
		}
	}
}
