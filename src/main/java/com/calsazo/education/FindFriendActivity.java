/*
 * Shows three tabs, each holding a FindFriendFragment whose mode is the tab's position, so the
 * order of tabTitles must match modes 0 to 2. onCreate inflates the layout, inserts the tab view
 * as the first child of its root, selects tab 0 and only then sets the content view.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.FindFriendFragment;
import com.calsazo.education.widget.TabPageViewLearnCircle;

/**
 * 找好友: who added me, who supported me and the students nearby (FindFriendFragment modes 0-2).
 */
public class FindFriendActivity extends BaseFragmentActivity {

	private String[] tabTitles = {"谁加了我", "谁赞了我", "附近的同学"};
	private TabPageViewLearnCircle tabView;

	/**
	 * The context is cast to Activity, so callers must pass an Activity; any other Context throws
	 * ClassCastException here.
	 */
	public static void start(Context context) {
		Activity activity = (Activity) context;
		activity.startActivity(new Intent(activity, FindFriendActivity.class));
	}

	@Override
	public String title() {
		return "找好友";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.learn_circle_activity, null);
		tabView = new TabPageViewLearnCircle(this, tabTitles, new ModePagerAdapter(getSupportFragmentManager()));
		((ViewGroup) view).addView(tabView.getView(), 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tabView.setCurrentTab(0);
		setContentView(view);
	}

	/**
	 * A state pager adapter may drop the fragments of off-screen pages and call getItem again to
	 * rebuild them, so the mode is set there each time. getCount is fixed at 3 and has to stay
	 * equal to the length of tabTitles.
	 */
	static final class ModePagerAdapter extends FragmentStatePagerAdapter {
		ModePagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			FindFriendFragment fragment = new FindFriendFragment();
			fragment.setMode(position);
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}
}
