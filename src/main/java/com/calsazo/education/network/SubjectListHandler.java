/*
 * Delivers the subject list fetched for a grade or grade band to the owning request's callback.
 * The body, empty when absent, is parsed into a CircleSubjectMode. Status 0 with a non-null result
 * is a success; any other parsed reply is a failure that carries the model and toasts its message.
 */
package com.calsazo.education.network;

import android.content.Context;

import com.google.gson.Gson;
import com.calsazo.education.model.CircleSubjectMode;
import com.calsazo.education.util.Logger;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 根据年级，年级段获得学科列表
 */
final class SubjectListHandler extends AsyncHttpResponseHandler {

	final GradeSubjectRequest	owner;

	SubjectListHandler(GradeSubjectRequest owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] results) {
		String response = results == null ? "" : new String(results);
		Logger.debug("zt", "根据年级，年级段获得学科列表:" + response);
		CircleSubjectMode model = new Gson().fromJson(response, CircleSubjectMode.class);
		// Gson yields null for an empty body, so a missing body ends as a null failure.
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
		// HTTP failures report null and do not inspect the body.
		owner.callback.onFailure(null);
	}

}
