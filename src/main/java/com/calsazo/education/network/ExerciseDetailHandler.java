package com.calsazo.education.network;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练习册题目详情: the callback always gets a JSONObject {status, msg, result}; a reply that can't be
 * read or a failed request gives status -2 and an empty result.
 */
final class ExerciseDetailHandler extends AsyncHttpResponseHandler {
	final QuestionApi api;

	ExerciseDetailHandler(QuestionApi api) {
		this.api = api;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (api.callback == null) return;
		try {
			api.callback.onSuccess(new JSONObject(new String(body, "UTF-8")));
		} catch (Exception e) {
			api.callback.onFailure(failed());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		if (api.callback != null) api.callback.onFailure(failed());
	}

	static JSONObject failed() {
		JSONObject reply = new JSONObject();
		try {
			reply.put("status", -2);
			reply.put("msg", "");
			reply.put("result", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reply;
	}
}
