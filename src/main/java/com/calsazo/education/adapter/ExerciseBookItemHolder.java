/*
 * Holds the views of one exercise book row, filled once when ExerciseBookAdapter inflates the row
 * and kept in its tag so later binds reuse them.
 */
package com.calsazo.education.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ExerciseBookItemHolder {

	ImageView avatarImage;
	TextView nicknameText;
	TextView courseText;
	TextView priceText;
	TextView goodJudgeText;
	TextView sosoJudgeText;
	TextView badJudgeText;
	LinearLayout goodJudgeLayout;
	LinearLayout sosoJudgeLayout;
	LinearLayout badJudgeLayout;
	TextView noCommentText;
	ImageView genderImage;
	ImageView starImage;
	TextView followedText;
	final ExerciseBookAdapter adapter;

	ExerciseBookItemHolder(ExerciseBookAdapter adapter) {
		this.adapter = adapter;
	}
}
