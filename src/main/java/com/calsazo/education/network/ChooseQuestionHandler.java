/*
 * Passes the raw JSON of a choose-answer reply to the QuestionApi's callback without checking its
 * status. A null body, a body that is not JSON, or any HTTP failure gives onFailure(null).
 */
package com.calsazo.education.network;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 选定答案: the reply {status, msg} goes to the callback as a JSONObject.
 */
final class ChooseQuestionHandler extends AsyncHttpResponseHandler {
	final QuestionApi api;

	ChooseQuestionHandler(QuestionApi api) {
		this.api = api;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		// This is checked first, so with no callback the reply is dropped without being parsed.
		if (api.callback == null) return;
		try {
			api.callback.onSuccess(new JSONObject(new String(body, "UTF-8")));
		} catch (Exception e) {
			api.callback.onFailure(null);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		if (api.callback != null) api.callback.onFailure(null);
	}
}
