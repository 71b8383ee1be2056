/*
 * Receives each request's outcome: its result on success, else on failure.
 */
package com.calsazo.education.network;

/**
 * 请求结果回调
 */
public interface ResultCallback {
	void onSuccess(Object result);

	void onFailure(Object result);
}
