/*
 * Delivers the praise response to the owning request's callback. The body, empty when absent, is
 * parsed into a PraiseMode. Status 0 with a non-null result is a success. Any other parsed reply
 * is a failure that carries the model and toasts its message, and a null parse or an HTTP failure
 * reports a null failure.
 */
package com.calsazo.education.network;

import android.content.Context;

import com.google.gson.Gson;
import com.calsazo.education.model.PraiseMode;
import com.calsazo.education.util.Logger;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 点赞
 */
final class PraiseHandler extends AsyncHttpResponseHandler {

	final GradeSubjectRequest	owner;

	PraiseHandler(GradeSubjectRequest owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] results) {
		String response = results == null ? "" : new String(results);
		Logger.debug("zt", "发送逛逛帖子的点赞:" + response);
		PraiseMode model = new Gson().fromJson(response, PraiseMode.class);
		if (model == null) {
			owner.callback.onFailure(null);
			return;
		}
		if (model.status == 0 && model.result != null) {
			owner.callback.onSuccess(model);
		} else {
			owner.callback.onFailure(model);
			ToastUtil.show((Context) owner.activity, model.msg);
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] results, Throwable throwable) {
		owner.callback.onFailure(null);
	}
}
