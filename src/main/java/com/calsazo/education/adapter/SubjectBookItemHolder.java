/*
 * Serves both SubjectBookAdapter row layouts: the compact row fills label, count, evaluation
 * status and content layout, the buy row fills the rest plus content layout, and view fields its
 * layout does not fill stay null.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SubjectBookItemHolder {

	TextView evaluateText;
	TextView titleText;
	TextView buyButton;
	View bottomLine;
	View bottomLineShort;
	TextView labelText;
	TextView countText;
	TextView evaluateStatusText;
	TextView priceText;
	
	TextView goodJudgeText;
	TextView sosoJudgeText;
	TextView badJudgeText;
	LinearLayout goodJudgeLayout;
	LinearLayout sosoJudgeLayout;
	LinearLayout badJudgeLayout;
	TextView noCommentText;
	
	RelativeLayout contentLayout;
	final SubjectBookAdapter adapter;

	SubjectBookItemHolder(SubjectBookAdapter adapter) {
		this.adapter = adapter;
	}
}
