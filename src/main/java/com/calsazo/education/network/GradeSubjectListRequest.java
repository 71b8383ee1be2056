/*
 * Fetches the grade list and the subject list, and sends reports, all through one private post
 * step that checks for a network before handing a ModelHandler to HttpHelper. The handler parses
 * the reply body with Gson into the requested model class, copies the grade type onto a
 * GradeWhole, and reports to the owner's callback. That callback is read when the reply arrives,
 * not when the request is sent, so it can be set or replaced in between.
 */
package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.BaseModel;
import com.calsazo.education.model.GradeWhole;
import com.calsazo.education.model.SubjectWhole;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 年级、科目列表
 */
public final class GradeSubjectListRequest extends BaseApi {

	static final String GRADE_URL = "http://webapi.learning.example/api/grade/list";
	static final String SUBJECT_URL = "http://webapi.learning.example/api/subject/list";
	static final String REPORT_URL = "http://webapi.learning.example/api/report/add";

	public GradeSubjectListRequest(Context context) {
		super(context);
	}

	/** the reply is a GradeWhole of the given type (0 the user's grades, 1 all grades) */
	public void requestGrades(int type) {
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		// The type goes both into the request and to the handler, so the GradeWhole the callback
		// gets carries the type that was asked for. The other requests pass 0, which has no effect
		// because only a GradeWhole takes it.
		post(GRADE_URL, params, GradeWhole.class, type);
	}

	/** the reply is a SubjectWhole */
	public void requestSubjects() {
		post(SUBJECT_URL, new RequestParams(), SubjectWhole.class, 0);
	}

	/** 举报: the title and message are kept by the server; the reply is a BaseModel */
	public void send(String title, String message) {
		RequestParams params = new RequestParams();
		params.put("title", title);
		params.put("message", message);
		post(REPORT_URL, params, BaseModel.class, 0);
	}

	private void post(String url, RequestParams params, Class<?> model, int type) {
		// With no network, no request is made and the callback, if one is set, gets
		// onFailure(null) at once on the calling thread.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) callback.onFailure(null);
			return;
		}
		HttpHelper.post(context, false, url, params, new ModelHandler(this, model, type));
	}

	static final class ModelHandler extends AsyncHttpResponseHandler {
		final GradeSubjectListRequest owner;
		final Class<?> model;
		final int type;

		ModelHandler(GradeSubjectListRequest owner, Class<?> model, int type) {
			this.owner = owner;
			this.model = model;
			this.type = type;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			if (owner.callback == null) return;
			Object data;
			try {
				// A null body is parsed as the empty string, for which Gson returns null, so it
				// reaches onFailure below instead of throwing. Malformed JSON throws a
				// RuntimeException, which is also turned into null.
				data = new Gson().fromJson(body == null ? "" : new String(body), model);
			} catch (RuntimeException e) {
				data = null;
			}
			// The instanceof check is false for null, so a failed parse is not touched here.
			if (data instanceof GradeWhole) {
				((GradeWhole) data).type = type;
			}
			if (data == null) {
				owner.callback.onFailure(null);
			} else {
				owner.callback.onSuccess(data);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			// A failed request passes the error body as text, or null when there is none; the
			// no-network path always passes null.
			if (owner.callback != null) owner.callback.onFailure(body == null ? null : new String(body));
		}
	}
}
