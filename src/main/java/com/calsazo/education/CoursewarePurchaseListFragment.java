/*
 * Builds a pull-to-refresh list with the excellent-courseware adapter, and gives the refresh
 * listener this fragment to reload.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.calsazo.education.adapter.ExcellentCoursewareAdapter;
import com.calsazo.education.widget.FrameFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 精品课件: the courseware on sale, as the excellent-courseware rows.
 */
public class CoursewarePurchaseListFragment extends FrameFragment {

	private PullToRefreshListView listView;

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Inflated without a parent, so the root takes no layout params from a container.
		View view = inflater.inflate(R.layout.my_courseware_list_fragment, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.my_courseware_list_fragment);
		listView.setAdapter(new ExcellentCoursewareAdapter(getActivity()));
		// The listener gets the fragment itself, so a pull can reach its loading code.
		listView.setOnRefreshListener(new CoursewareRefreshListener(this));
		return view;
	}

	/**
	 * Nothing is loaded here; rows come from the adapter and the refresh listener.
	 */
	@Override
	protected void initData() {
	}
}
