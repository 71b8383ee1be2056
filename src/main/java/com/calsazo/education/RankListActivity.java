/*
 * Shows two ranking tabs in a pager and exposes the live screen through a static field. onCreate
 * stores this instance and builds the tab view over RankPagerAdapter, and onDestroy clears the
 * field. The adapter keeps a reference to each tab's fragment so that getFragment can hand it out.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MyFriendListFragment;
import com.calsazo.education.widget.TabPageViewLearnCircle;

/**
 * 排行榜: the popularity ranking and my friends' ranking. getInstance is the screen while it is
 * open (the invite SMS reads the user's rank from it).
 */
public class RankListActivity extends BaseFragmentActivity {

	private static RankListActivity instance;
	private String[] tabTitles = {"人气榜", "好友榜"};
	private RankPagerAdapter pagerAdapter;
	private TabPageViewLearnCircle tabView;

	public static void open(Context context) {
		// The context must be an Activity; any other kind of context fails the cast.
		Activity activity = (Activity) context;
		activity.startActivity(new Intent(activity, RankListActivity.class));
	}

	public static RankListActivity getInstance() {
		return instance;
	}

	/** the popularity ranking (true) or my friends' ranking (false), once shown */
	public Fragment getFragment(boolean popular) {
		// Either fragment stays null until the pager has created or restored that page.
		return popular ? pagerAdapter.popular : pagerAdapter.friends;
	}

	@Override
	public String title() {
		return "排行榜";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		View view = View.inflate(this, R.layout.learn_circle_activity, null);
		pagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
		tabView = new TabPageViewLearnCircle(this, tabTitles, pagerAdapter);
		((ViewGroup) view).addView(tabView.getView(), 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tabView.setCurrentTab(0);
		setContentView(view);
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only if no newer screen has taken it, so closing an old instance
		// does not wipe the current one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	static final class RankPagerAdapter extends FragmentPagerAdapter {
		PopularFriendFragment popular;
		MyFriendListFragment friends;

		RankPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 is the popularity tab and any other position is the friends tab, which
			// matches the order of tabTitles.
			if (position == 0) {
				popular = new PopularFriendFragment();
				return popular;
			}
			friends = new MyFriendListFragment();
			return friends;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter reuses an existing fragment without calling getItem, for
			// example after a restore, so the references are captured here as well.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (position == 0) {
				popular = (PopularFriendFragment) fragment;
			} else {
				friends = (MyFriendListFragment) fragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
