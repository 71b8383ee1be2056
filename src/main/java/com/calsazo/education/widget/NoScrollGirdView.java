package com.calsazo.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A grid that shows all its cells at full height, for use inside a scrolling view.
 */
public class NoScrollGirdView extends GridView {

	public NoScrollGirdView(Context context) {
		super(context);
	}

	public NoScrollGirdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
