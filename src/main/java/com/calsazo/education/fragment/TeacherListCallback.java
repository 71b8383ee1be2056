package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.R;
import com.calsazo.education.network.ResultCallback;

import org.json.JSONObject;

/**
 * The number of teachers the user follows: shown in the top bar (a tap opens my teachers), kept
 * as the empty state's flag, then the teachers' dynamics are loaded.
 */
final class TeacherListCallback implements ResultCallback {
	final LearnCircleDynamicFragment fragment;

	TeacherListCallback(LearnCircleDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(Object result) {
		int count = ((JSONObject) result).optInt("result");
		LearnCircleDynamicFragment.setGradeFlag(count);
		if (fragment.topLayout == null) {
			return;
		}
		if (count > 0) {
			fragment.topLayout.setVisibility(View.VISIBLE);
			fragment.topFollowText.setText(fragment.getString(R.string.dynamic_follow_teacher_amount, String.valueOf(count)));
		} else {
			fragment.topLayout.setVisibility(View.GONE);
		}
		fragment.loadDynamics(fragment.fragmentType, "10", fragment.searchKeyword, fragment.selectedUserId, fragment.knowledgeId);
	}

	@Override
	public final void onFailure(Object result) {
		fragment.onFailure(result);
	}
}
