/*
 * Caches the views of one lesson-style item as public fields, each null until assigned; it adds
 * tagView to the course layout.
 */
package com.calsazo.education.viewholder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LessonItemHolder {
	public RelativeLayout root, contentLayout, footer;
	public ImageView iconView, thumbView, badgeView;
	public TextView titleView, subtitleView, statusView, tagView, countView, timeView;
}
