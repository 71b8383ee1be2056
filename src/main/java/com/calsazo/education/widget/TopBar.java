/*
 * Lays three FrameLayouts over each other in the constructor, each as wide as its content and as
 * tall as the bar, at left, centre and right gravity, and puts added views into them. Views in the
 * left and right places forward clicks to whichever TopBarListener is set at click time, so the
 * listener may be set before or after views are added.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A title bar (id top_bar in a fragment's layout) with three places: left, title and right. Clicks
 * on the left and right views go to the TopBarListener.
 */
public class TopBar extends FrameLayout {

	private final FrameLayout leftPlace, titlePlace, rightPlace;
	private TopBarListener listener;

	public TopBar(Context context) {
		this(context, null);
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// FrameLayout draws children in the order they were added, so where places overlap the
		// right place is drawn over the title and the title over the left.
		leftPlace = place(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titlePlace = place(Gravity.CENTER);
		rightPlace = place(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	private FrameLayout place(int gravity) {
		FrameLayout place = new FrameLayout(getContext());
		addView(place, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
		return place;
	}

	public void setTopBarListener(TopBarListener listener) {
		this.listener = listener;
	}

	public void addLeftView(View view) {
		leftPlace.addView(view);
		// This replaces any click listener the view already had; with no TopBarListener set, the
		// click is ignored.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLeftClick(v);
				}
			}
		});
	}

	public void addTitleView(View view) {
		titlePlace.addView(view);
	}

	public void addRightView(View view) {
		rightPlace.addView(view);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRightClick(v);
				}
			}
		});
	}
}
