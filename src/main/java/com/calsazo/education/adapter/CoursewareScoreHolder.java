/*
 * Groups the title, subtitle, count and rating views of one evaluation row with the
 * EvaluateListAdapter that owns it.
 */
package com.calsazo.education.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 评价View Holder
 */
public final class CoursewareScoreHolder {
	/**
	 * 包含此ViewHolder的Adapter
	 */
	final EvaluateListAdapter adapter;

	public CoursewareScoreHolder(final EvaluateListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	TextView titleText;
	TextView subtitleText;
	TextView countText;
	/**
	 * 评分的RatingBar
	 */
	RatingBar ratingBar;
}
