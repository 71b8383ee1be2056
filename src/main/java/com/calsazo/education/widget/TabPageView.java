/*
 * Builds a two-tab view in code: a tab bar over a page container, which getContentView hands to
 * the caller to place. select colours the chosen tab, asks TabPageViewListener for that tab's
 * fragment and swaps pages with hide and show, not replace, so a page keeps its state once added.
 * The constructor already selects the left tab, so the listener must be ready to give a page at
 * that point.
 */
package com.calsazo.education.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two tabs over a page: tapping a tab shows the page TabPageViewListener gives for it (the left one
 * first). Pages stay alive when their tab is left.
 */
public class TabPageView {

	private final FragmentActivity activity;
	private final TabPageViewListener listener;
	private final LinearLayout contentView;
	private final TextView leftTab, rightTab;
	/**
	 * A generated id, so the fragment transaction can find the page container to add pages into.
	 */
	private final int pageId = View.generateViewId();
	private Fragment shownPage;

	public TabPageView(FragmentActivity activity, String leftTitle, String rightTitle, TabPageViewListener listener) {
		this.activity = activity;
		this.listener = listener;
		contentView = new LinearLayout(activity);
		contentView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabBar = new LinearLayout(activity);
		leftTab = tab(tabBar, leftTitle, false);
		rightTab = tab(tabBar, rightTitle, true);
		contentView.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (44 * activity.getResources().getDisplayMetrics().density)));
		FrameLayout page = new FrameLayout(activity);
		page.setId(pageId);
		contentView.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// The left page is requested while the constructor is still running, before the object is
		// handed back.
		select(false);
	}

	private TextView tab(LinearLayout tabBar, String title, final boolean isRight) {
		TextView tab = new TextView(activity);
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(isRight);
			}
		});
		tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		return tab;
	}

	public View getContentView() {
		return contentView;
	}

	void select(boolean isRight) {
		// Tab colours change even when the page does not, for example when the listener gives
		// null.
		leftTab.setTextColor(isRight ? 0xff666666 : 0xff3689d5);
		rightTab.setTextColor(isRight ? 0xff3689d5 : 0xff666666);
		Fragment page = listener.getPageFragment(isRight);
		// A null page leaves the current page shown, and tapping the tab that is already shown
		// changes nothing further.
		if (page == null || page == shownPage) {
			return;
		}
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		if (shownPage != null) {
			transaction.hide(shownPage);
		}
		if (page.isAdded()) {
			transaction.show(page);
		} else {
			transaction.add(pageId, page);
		}
		// Allowing state loss lets a switch go through after the activity's state is saved; the
		// change can then be lost on restore.
		transaction.commitAllowingStateLoss();
		// Recorded right away although the commit runs later, so a quick second tap is compared
		// against the new page.
		shownPage = page;
	}
}
