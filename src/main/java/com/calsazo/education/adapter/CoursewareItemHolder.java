/*
 * Keeps the views of one courseware row, found once when ExcellentCoursewareAdapter inflates the
 * row and stored as its tag, together with the adapter that made it.
 */
package com.calsazo.education.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 课件View Holder
 */
public final class CoursewareItemHolder {
	/**
	 * 包含该ViewHolder的Adapter
	 */
	final ExcellentCoursewareAdapter parent;

	public CoursewareItemHolder(
			final ExcellentCoursewareAdapter excellentCoursewareAdapter) {
		super();
		this.parent = excellentCoursewareAdapter;
	}

	/**
	 * 课件的海报
	 */
	ImageView posterImage;
	/**
	 * 课件描述
	 */
	TextView descriptionText;
	/**
	 * 适合哪个年级
	 */
	TextView gradeText;
	/**
	 * 综合得分的RatingBar
	 */
	RatingBar scoreBar;
	/**
	 * 有多少人在购买
	 */
	TextView buyAmountText;
	/**
	 * 购买这个课件要钱钱
	 */
	TextView moneyAmountText;
}
