/*
 * Stand-in for the pull-to-refresh list (com.handmark.pulltorefresh.library.PullToRefreshListView; no
 * registry serves it under this name), written from the app's calls: a ListView under
 * PullToRefreshBase's pulls. Like the library's list it has one header row, the refresh indicator, so
 * the list's positions start at 1. The app's short names: a(View) = the empty view, a(i) = the
 * last-item listener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private TextView indicator;
	private i lastItemListener;
	private AbsListView.OnScrollListener scrollListener;
	private boolean lastItemVisible;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		indicator = new TextView(context);
		indicator.setText("正在刷新...");
		indicator.setVisibility(View.GONE);
		android.widget.FrameLayout header = new android.widget.FrameLayout(context);
		header.addView(indicator);
		list.addHeaderView(header, null, false);
		list.setOnScrollListener(this);
		return list;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		// the indicator's row (position 0) has no height while hidden, and at the top the list may start below it
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		int count = list.getCount();
		if (list.getChildCount() == 0 || count == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() >= count - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	@Override
	protected void showRefreshing(boolean show) {
		indicator.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public final void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public final void a(View emptyView) {
		getRefreshableView().setEmptyView(emptyView);
	}

	public final void a(i listener) {
		lastItemListener = listener;
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// A scroll that comes to rest on the last item is reported to the last-item listener.
		if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && lastItemListener != null) {
			lastItemListener.a();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}
}
