package com.calsazo.education;

import com.calsazo.education.network.ResultCallback;

/**
 * 题目数量变化: the history list reports its count through the one result callback.
 */
public abstract class CountChangeListener implements ResultCallback {

	public abstract void count(int count);

	@Override
	public final void onSuccess(Object result) {
		count((Integer) result);
	}

	@Override
	public final void onFailure(Object result) {
	}
}
