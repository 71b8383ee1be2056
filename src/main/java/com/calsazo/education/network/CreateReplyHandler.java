/*
 * Turns the create-reply response into calls on the owning request's callback, and onSuccess does
 * nothing when no callback is set. A status-0 body is parsed into a CreateReplyModel and sent to
 * onSuccess. Any other status reports a null failure and toasts the server message.
 */
package com.calsazo.education.network;

import android.content.Context;

import com.google.gson.Gson;
import com.calsazo.education.model.CreateReplyModel;
import com.calsazo.education.util.Logger;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class CreateReplyHandler extends AsyncHttpResponseHandler {

	final GradeSubjectRequest	owner;

	CreateReplyHandler(GradeSubjectRequest owner) {
		super();
		this.owner = owner;
	}

	public final void onSuccess(int statusCode, Header[] headers, byte[] results) {
		if (owner.callback != null) {
			try {
				CreateReplyModel model = new Gson().fromJson(new String(results), CreateReplyModel.class);
				// 0是成功
				if (model.status == 0) {
					if (owner.callback != null) {
						owner.callback.onSuccess(model);
					}
				} else {
					owner.callback.onFailure(null);
					ToastUtil.show((Context) owner.activity, model.msg);
				}
			} catch (Exception e) {
				// Reached by any parse problem, including a null body or a body Gson reads as
				// null, and reported as a null failure.
				Logger.error(GradeSubjectRequest.TAG, String.valueOf(e));
				owner.callback.onFailure(null);
			}
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A failure body that parses as JSON is passed on as its JSONObject; a missing or
		// unparsable body becomes a null failure.
		if (responseBody != null) {
			try {
				JSONObject json = new JSONObject(new String(responseBody));
				if (owner.callback != null) {
					owner.callback.onFailure(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (owner.callback != null) {
					owner.callback.onFailure(null);
				}
			}
		} else if (owner.callback != null) {
			owner.callback.onFailure(null);
		}
	}
}
