package com.calsazo.education.network;

import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Hands one reply of the backend to its request's callback, parsed into the request's model:
 * status 0 goes to onSuccess(model), any other status to onFailure(model), and no reply (or
 * no network) to onFailure(null).
 */
class StudyRequestHandler extends AsyncHttpResponseHandler {

	final BaseApi owner;
	final Class<?> model;

	StudyRequestHandler(BaseApi owner, Class<?> model) {
		this.owner = owner;
		this.model = model;
	}

	static void post(BaseApi owner, String url, RequestParams params, Class<?> model) {
		new StudyRequestHandler(owner, model).post(url, params);
	}

	final void post(String url, RequestParams params) {
		if (!NetworkUtil.isNetworkAvailable(owner.context)) {
			if (owner.callback != null) owner.callback.onFailure(null);
			return;
		}
		HttpHelper.post(owner.context, false, url, params, this);
	}

	/** the parsed model, before it is handed on (a request may complete it here) */
	Object parsed(Object data) {
		return data;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (owner.callback == null) return;
		JsonObject reply;
		try {
			JsonElement json = JsonParser.parseString(body == null ? "" : new String(body, "UTF-8"));
			reply = json.isJsonObject() ? json.getAsJsonObject() : null;
		} catch (Exception e) {
			reply = null;
		}
		if (reply == null) {
			owner.callback.onFailure(null);
			return;
		}
		Object data = parsed(new Gson().fromJson(reply, model));
		if (reply.has("status") && reply.get("status").getAsInt() == 0) {
			owner.callback.onSuccess(data);
		} else {
			owner.callback.onFailure(data);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		if (owner.callback != null) owner.callback.onFailure(null);
	}
}
