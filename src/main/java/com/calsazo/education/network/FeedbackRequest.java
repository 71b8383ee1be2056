/*
 * Reports to the server that a recognised question does not match its photo, sending the photo's
 * id and the question id and letting a ModelReply read the answer as a BaseModel for the callback.
 */
package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.BaseModel;
import com.loopj.android.http.RequestParams;

/**
 * 纠错: the question shown does not match the photo.
 */
public class FeedbackRequest extends BaseApi {

	static final String FEEDBACK_URL = "http://webapi.learning.example/api/feedback/mismatch";

	public FeedbackRequest(Context context) {
		super(context);
	}

	public void submit(String imgUuid, String questionId) {
		RequestParams params = new RequestParams();
		// The server expects the fields image_id and question_id, so these keys differ from the
		// parameter names.
		params.put("image_id", imgUuid);
		params.put("question_id", questionId);
		ModelReply.post(this, FEEDBACK_URL, params, new ModelReply(this, BaseModel.class));
	}
}
