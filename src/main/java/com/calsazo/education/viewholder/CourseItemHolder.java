/*
 * Caches the views of one course-style item as public fields with no logic, each null until
 * assigned.
 */
package com.calsazo.education.viewholder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CourseItemHolder {
	public RelativeLayout root, contentLayout, footer;
	public ImageView iconView, thumbView, badgeView;
	public TextView titleView, subtitleView, statusView, countView, timeView;
}
