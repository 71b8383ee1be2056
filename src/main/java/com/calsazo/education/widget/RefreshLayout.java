/*
 * Adds load-more to a pull-to-refresh layout. On layout it looks for a child ListView, becomes its
 * scroll listener and makes a loading row. Each scroll then checks whether the last row is fully
 * on screen and, if nothing is loading or refreshing, shows the row and calls loadMore. The caller
 * must call setLoading(false) when the load ends, or no further load starts.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A SwipeRefreshLayout around a ListView that also loads more: when the list is scrolled down to its
 * last row the LoadMoreListener hears it, and a loading row shows at the end until setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	private ListView listView;
	private TextView loadingRow;
	private LoadMoreListener loadMoreListener;
	private boolean loading;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// While no ListView child has been found, every layout pass searches again.
		if (listView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof ListView) {
					listView = (ListView) child;
					listView.setOnScrollListener(this);
					loadingRow = new TextView(getContext());
					loadingRow.setText("正在加载...");
				}
			}
		}
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		// Before the list is found, only the flag changes, so an early setLoading(true) shows no
		// row but still blocks loading.
		if (listView == null) {
			return;
		}
		if (loading) {
			listView.addFooterView(loadingRow);
		} else {
			listView.removeFooterView(loadingRow);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: 10 rows visible starting at row 10 of 20 gives 10 + 10 >= 20, so the last row
		// is in view.
		boolean atLastRow = visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		// firstVisibleItem > 0 skips lists that fit on one screen, and the bottom check waits
		// until the last child's bottom edge lies within the list's height.
		if (atLastRow && !loading && !isRefreshing() && loadMoreListener != null
				&& firstVisibleItem > 0 && view.getChildAt(view.getChildCount() - 1).getBottom() <= view.getHeight()) {
			// The flag is set before loadMore, so scroll callbacks that arrive during the load
			// don't start a second one.
			setLoading(true);
			loadMoreListener.loadMore();
		}
	}
}
