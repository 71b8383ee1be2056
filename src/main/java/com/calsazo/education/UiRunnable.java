/*
 * Copies points into score, then writes coins and points into filterTip and makes it visible.
 */
package com.calsazo.education;

import android.view.View;

/**
 * 抢答页的金币和积分: shown beside the more button.
 */
final class UiRunnable implements Runnable {
	final AnswerEarnScoresActivity activity;

	UiRunnable(AnswerEarnScoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.score = activity.points;
		// score is set even before the tip view exists; only the text needs the view.
		if (activity.filterTip == null) return;
		activity.filterTip.setText("金币" + activity.coins + " 积分" + activity.points);
		activity.filterTip.setVisibility(View.VISIBLE);
	}
}
