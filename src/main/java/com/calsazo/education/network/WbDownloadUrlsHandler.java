/*
 * Parses a reply of download entries. A status other than 0 fails with the server's msg; otherwise
 * Gson maps the result array into a list of DownLoad for the QuestionApi's callback.
 */
package com.calsazo.education.network;

import com.calsazo.education.model.DownLoad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 白板讲解的下载地址: the reply's result list goes to the callback as ArrayList&lt;DownLoad&gt;.
 */
final class WbDownloadUrlsHandler extends AsyncHttpResponseHandler {
	final QuestionApi api;

	WbDownloadUrlsHandler(QuestionApi api) {
		this.api = api;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (api.callback == null) return;
		try {
			JSONObject reply = new JSONObject(new String(body, "UTF-8"));
			if (reply.getInt("status") != 0) {
				api.callback.onFailure(reply.optString("msg"));
				return;
			}
			// The TypeToken carries the generic element type; without it Gson would build a list
			// of maps instead of DownLoad objects.
			ArrayList<DownLoad> list = new Gson().fromJson(reply.getJSONArray("result").toString(),
					new TypeToken<ArrayList<DownLoad>>() {
					}.getType());
			api.callback.onSuccess(list);
		} catch (Exception e) {
			// A missing status or result field, a null body or JSON that doesn't parse all fail
			// with null.
			api.callback.onFailure(null);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		if (api.callback != null) api.callback.onFailure(null);
	}
}
