package com.calsazo.education.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 一次请求的回复: parses the body ({"status","msg","result"}) into the model; status 0 goes to the
 * api's callback onSuccess, any other status and a failed request to onFailure.
 */
class ModelReply extends AsyncHttpResponseHandler {

	final BaseApi api;
	final Class<?> model;
	/** true where the caller reads the status itself: every parsed reply goes to onSuccess */
	boolean passStatus = false;
	/** the status the server answered, -1 when there was no reply */
	int status = -1;
	String msg;

	ModelReply(BaseApi api, Class<?> model) {
		this.api = api;
		this.model = model;
	}

	/** fills what the reply doesn't carry (the list kind, the page asked for, ...) */
	void fill(Object parsed) {
	}

	/** what onSuccess gets: by default the model (filled) */
	Object success(Object parsed) {
		return parsed;
	}

	/** what onFailure gets: by default the model (filled), for a failed request an empty one */
	Object failure(Object parsed) {
		return parsed;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (api.callback == null) return;
		Object parsed;
		try {
			JsonObject json = JsonParser.parseString(new String(body, "UTF-8")).getAsJsonObject();
			JsonElement s = json.get("status");
			status = s == null || s.isJsonNull() ? 0 : s.getAsInt();
			msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null;
			parsed = new Gson().fromJson(json, model);
		} catch (Exception e) {
			onFailure(statusCode, headers, body, e);
			return;
		}
		fill(parsed);
		if (status == 0 || passStatus) {
			api.callback.onSuccess(success(parsed));
		} else {
			api.callback.onFailure(failure(parsed));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		if (api.callback == null) return;
		Object empty = new Gson().fromJson("{}", model);
		fill(empty);
		api.callback.onFailure(failure(empty));
	}

	/** posts the params with the app's common ones; offline it tells the user and fails at once */
	static void post(BaseApi api, String url, RequestParams params, ModelReply reply) {
		if (!NetworkUtil.isNetworkAvailable(api.context)) {
			api.showNoNetwork();
			reply.onFailure(0, null, null, null);
			return;
		}
		HttpHelper.post(api.context, false, url, params, reply);
	}
}
