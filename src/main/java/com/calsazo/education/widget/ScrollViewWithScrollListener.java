/*
 * Passes each scroll change of a ScrollView to an optional ScrollListener, keeping only the
 * vertical offsets and dropping the horizontal ones.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll to a ScrollListener
 */
public class ScrollViewWithScrollListener extends ScrollView {

	private ScrollListener scrollListener;

	public ScrollViewWithScrollListener(Context context) {
		super(context);
	}

	public ScrollViewWithScrollListener(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call runs first, so the view's own scroll handling is finished before the
		// listener hears of the change.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(t, oldt);
		}
	}
}
