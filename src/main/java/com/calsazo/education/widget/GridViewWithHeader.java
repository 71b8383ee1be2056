package com.calsazo.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A grid that shows all its cells at full height, for use in a list's header.
 */
public class GridViewWithHeader extends GridView {

	public GridViewWithHeader(Context context) {
		super(context);
	}

	public GridViewWithHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
