/*
 * Finishes the AnswerEarnScoreWebViewActivity it was built with on any click, so the screen's back
 * control simply closes it.
 */
package com.calsazo.education;

import android.view.View;

/**
 * 帖子详情页的返回
 */
final class AnswerEarnWebBackClickListener implements View.OnClickListener {
	final AnswerEarnScoreWebViewActivity activity;

	AnswerEarnWebBackClickListener(AnswerEarnScoreWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
