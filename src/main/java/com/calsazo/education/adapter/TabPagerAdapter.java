/*
 * Supplies the two pages of a fragment pager: position 0 builds an ExerciseSubjectFragment and any
 * other position a MyCollectionFragment.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calsazo.education.fragment.ExerciseSubjectFragment;
import com.calsazo.education.fragment.MyCollectionFragment;

/**
 * "讲解宝典"'s pages: 习题集 (the exercise books by grade and subject) and 专题收藏 (the collected
 * specials).
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {

	final Context context;

	public TabPagerAdapter(FragmentManager manager, Context context) {
		super(manager);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment each call; FragmentPagerAdapter calls this only when the page's fragment
		// isn't already in the manager.
		return position == 0 ? new ExerciseSubjectFragment() : new MyCollectionFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
