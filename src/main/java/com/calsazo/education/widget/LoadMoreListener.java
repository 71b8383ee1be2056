package com.calsazo.education.widget;

/**
 * Hears that RefreshLayout's list was pulled past its last row.
 */
public interface LoadMoreListener {

	void loadMore();
}
