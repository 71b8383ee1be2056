/*
 * Receives the image-answers response for a QuestionApi. A body whose status field is 0 goes to
 * parseAnswers, which stores the answers and delivers them. Any other status reports an
 * empty-string failure. Unreadable JSON, or an HTTP failure, passes the raw body text to
 * onFailure, and that text is empty when no body came back.
 */
package com.calsazo.education.network;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ImageAnswersHandler extends AsyncHttpResponseHandler{

	final QuestionApi api;

	ImageAnswersHandler(QuestionApi api) {
		this.api = api;
	}

	public final void onSuccess(int statusCode, Header[] headers, byte[] results) {
		if (api.callback != null) {
			String body = results == null ? "" : new String(results);
			try {
				if (new JSONObject(body).getInt("status") == 0) {
					api.parseAnswers(body, api.callback);
				} else {
					api.callback.onFailure("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				api.callback.onFailure(body);
			}
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] header, byte[] results, Throwable exception) {
		String body = results == null ? "" : new String(results);
		if (api.callback != null) {
			api.callback.onFailure(body);
		}
	}
}
