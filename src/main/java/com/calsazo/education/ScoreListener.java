/*
 * Takes a score reply and stores its value in two places, the activity's field and UserSession. It
 * then calls refreshUi so the activity shows the new number.
 */
package com.calsazo.education;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.ScoreRequest;
import com.calsazo.education.user.UserSession;

/**
 * 金币 (flag 2) / 积分 (flag 1) 的回复: kept in the session, then the screen redraws.
 */
final class ScoreListener implements ResultCallback {
	final AnswerEarnScoresActivity activity;
	final int flag;

	ScoreListener(AnswerEarnScoresActivity activity, int flag) {
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public void onSuccess(Object result) {
		// A reply of another type, or with no result body, is ignored. The old values stay and
		// nothing redraws.
		if (!(result instanceof ScoreRequest.ScoreModel) || ((ScoreRequest.ScoreModel) result).result == null) return;
		int value = ((ScoreRequest.ScoreModel) result).result.value;
		// Every flag other than 2 is stored as points, not only 1.
		if (flag == 2) {
			activity.coins = value;
			UserSession.setCoins(activity, value);
		} else {
			activity.points = value;
			UserSession.setPoints(activity, value);
		}
		activity.refreshUi();
	}

	@Override
	public void onFailure(Object result) {
	}
}
