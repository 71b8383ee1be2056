/*
 * Posts an evaluation of an audio explanation or an exercise book and reports the outcome as the
 * reply's msg string. Both public methods only build parameters and then go through post, which
 * checks the network and then parses the body as JSON. Status 0 calls onSuccess(msg) and any other
 * status calls onFailure(msg). A network error, an unreadable body or a missing status calls
 * onFailure(null).
 */
package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 评价音频讲解或练习册 (level 1 good, 2 so-so, 3 bad). The callback gets the server's message.
 */
public final class EvaluatePresenter extends BaseApi {

	static final String AUDIO_URL = "http://webapi.learning.example/api/audio/evaluate";
	static final String EXERCISE_URL = "http://webapi.learning.example/api/exercises/evaluate";

	public EvaluatePresenter(Context context) {
		super(context);
	}

	public void evaluateAudio(String audioId, int level, String content) {
		RequestParams params = new RequestParams();
		params.put("audio_id", audioId);
		// level is sent as its decimal text. It is not checked against 1-3 here, so any int goes
		// through.
		params.put("level", String.valueOf(level));
		params.put("content", content);
		post(AUDIO_URL, params);
	}

	public void evaluateExercise(String exercisesId, String teacherId, int level, String content) {
		RequestParams params = new RequestParams();
		params.put("exercises_id", exercisesId);
		// Only evaluateExercise names the teacher; evaluateAudio sends no teacher_id.
		params.put("teacher_id", teacherId);
		params.put("level", String.valueOf(level));
		params.put("content", content);
		post(EXERCISE_URL, params);
	}

	private void post(String url, RequestParams params) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			showNoNetwork();
			if (callback != null) callback.onFailure(null);
			return;
		}
		HttpHelper.post(context, false, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// The anonymous handler reads the callback field when the reply arrives, so a
				// callback set after the request was sent still receives the result.
				if (callback == null) return;
				try {
					JSONObject reply = new JSONObject(new String(body, "UTF-8"));
					// getInt throws when status is missing or not numeric, so such a reply ends in
					// the catch as onFailure(null). optString gives "" for a missing msg.
					if (reply.getInt("status") == 0) {
						callback.onSuccess(reply.optString("msg"));
					} else {
						callback.onFailure(reply.optString("msg"));
					}
				} catch (Exception e) {
					callback.onFailure(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				if (callback != null) callback.onFailure(null);
			}
		});
	}
}
