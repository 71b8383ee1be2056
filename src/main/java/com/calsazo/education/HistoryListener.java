package com.calsazo.education;

import com.calsazo.education.data.ProblemChangeListener;

/**
 * 题目记录变化: the history list's empty state and count follow the stored problems.
 */
final class HistoryListener implements ProblemChangeListener {

	final AllHistoryFragment fragment;

	HistoryListener(AllHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChanged() {
		fragment.updateEmptyState();
		fragment.notifyCountChanged();
	}
}
