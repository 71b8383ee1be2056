/*
 * Delivers the topic-class response to the owning request's callback. The body is parsed into a
 * TopicClassModel and sent to onSuccess when its status is 0, and onSuccess does nothing when no
 * callback is set.
 */
package com.calsazo.education.network;

import com.google.gson.Gson;
import com.calsazo.education.model.TopicClassModel;
import com.calsazo.education.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class TopicClassHandler extends AsyncHttpResponseHandler {

	final GradeSubjectRequest	owner;

	TopicClassHandler(GradeSubjectRequest owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] results) {
		if (owner.callback != null) {
			try {
				TopicClassModel model = new Gson().fromJson(new String(results), TopicClassModel.class);
				if (model.status == 0) {
					owner.callback.onSuccess(model);
				} else {
					// Any other status is logged, and the call ends here without a callback.
					Logger.error(GradeSubjectRequest.TAG, "status = " + model.status);
				}
			} catch (Exception e) {
				Logger.error(GradeSubjectRequest.TAG, String.valueOf(e));
				// Parse errors, including a null body or a null model, report an empty JSONObject.
				owner.callback.onFailure(new JSONObject());
			}
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A failure body is forwarded as its JSONObject, or as an empty JSONObject when it does
		// not parse; with no body nothing is reported.
		if (responseBody != null) {
			try {
				JSONObject json = new JSONObject(new String(responseBody));
				if (owner.callback != null) {
					owner.callback.onFailure(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (owner.callback != null) {
					owner.callback.onFailure(new JSONObject());
				}
			}
		}
	}

}
