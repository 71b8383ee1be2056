/*
 * Stand-in for the pull-to-refresh expandable list (com.handmark.pulltorefresh.library; no registry
 * serves it under this name), written from the app's calls: an ExpandableListView under
 * PullToRefreshBase's pulls, the refresh indicator above it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	private TextView indicator;

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		ExpandableListView list = new ExpandableListView(context);
		indicator = new TextView(context);
		indicator.setText("正在刷新...");
		indicator.setVisibility(View.GONE);
		addView(indicator, 0);
		return list;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ExpandableListView list = getRefreshableView();
		return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ExpandableListView list = getRefreshableView();
		return list.getChildCount() == 0 || list.getLastVisiblePosition() >= list.getCount() - 1;
	}

	@Override
	protected void showRefreshing(boolean show) {
		// Unlike the library, whose loading layouts follow the pull with changing labels, this
		// indicator is fixed text shown only once a refresh starts, and only above the list.
		indicator.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
