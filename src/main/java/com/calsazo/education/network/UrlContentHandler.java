package com.calsazo.education.network;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 按地址取回的内容 (of one answer of an image): the body goes to the callback as a String.
 */
final class UrlContentHandler extends AsyncHttpResponseHandler {
	final QuestionApi api;
	final String imageUuid;
	final String questionIndex;

	UrlContentHandler(QuestionApi api, String imageUuid, String questionIndex) {
		this.api = api;
		this.imageUuid = imageUuid;
		this.questionIndex = questionIndex;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (api.callback != null) api.callback.onSuccess(body == null ? "" : new String(body));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		if (api.callback != null) api.callback.onFailure(null);
	}
}
