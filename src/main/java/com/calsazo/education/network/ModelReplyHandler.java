package com.calsazo.education.network;

import com.calsazo.education.model.BaseModel;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 把服务器的回复解析成 model 交给请求的 callback: a reply that parses goes to onSuccess, unless it
 * is a BaseModel whose status is not 0; that one, an unreadable reply and a failed request go to
 * onFailure.
 */
final class ModelReplyHandler extends AsyncHttpResponseHandler {
	final BaseApi owner;
	final Class<?> model;

	ModelReplyHandler(BaseApi owner, Class<?> model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (owner.callback == null) return;
		Object data;
		try {
			data = new Gson().fromJson(body == null ? "" : new String(body, "UTF-8"), model);
		} catch (Exception e) {
			data = null;
		}
		if (data == null || (data instanceof BaseModel && ((BaseModel) data).status != 0)) {
			owner.callback.onFailure(data);
		} else {
			owner.callback.onSuccess(data);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		if (owner.callback != null) owner.callback.onFailure(body == null ? null : new String(body));
	}
}
