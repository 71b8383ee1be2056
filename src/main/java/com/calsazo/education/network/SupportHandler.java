/*
 * Reports a support toggle on a post to the owning request's callback. The handler is built with
 * the post id and the flag sent with the request. On success it copies both into the parsed
 * UpModel, so the receiver can update that post's state without another request.
 */
package com.calsazo.education.network;

import android.content.Context;

import com.google.gson.Gson;
import com.calsazo.education.model.UpModel;
import com.calsazo.education.util.Logger;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class SupportHandler extends AsyncHttpResponseHandler {

	final String				postId;
	final GradeSubjectRequest	owner;
	final int					supportFlag;

	SupportHandler(GradeSubjectRequest owner, String postId, int supportFlag) {
		super();
		this.owner = owner;
		this.postId = postId;
		this.supportFlag = supportFlag;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] body) {
		ResultCallback callback = owner.callback;
		try {
			if (callback != null) {
				UpModel model = new Gson().fromJson(body == null ? "" : new String(body), UpModel.class);
				model.post_id = postId;
				// the new state is the opposite of the flag sent with the request
				model.isSupport = supportFlag == 0 ? 1 : 0;
				if (model.status == 0) {
					owner.callback.onSuccess(model);
				} else {
					// A non-zero status only shows the server message; no callback method is
					// called.
					ToastUtil.show((Context) owner.activity, model.msg);
				}
			}
		} catch (Exception e) {
			// Any parse error, such as a null model from an empty body, is logged here and reaches
			// no callback.
			Logger.error(GradeSubjectRequest.TAG, String.valueOf(e));
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] body, Throwable throwable) {
		// Only a failure body is forwarded: valid JSON goes as its JSONObject, invalid JSON as an
		// empty one, and with no body nothing is reported.
		if (body != null) {
			try {
				JSONObject json = new JSONObject(new String(body));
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
