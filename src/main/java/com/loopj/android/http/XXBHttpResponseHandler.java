package com.loopj.android.http;

import android.content.Context;

import org.apache.http.Header;

/**
 * The app's response handler: reads the whole response and hands it to the handler it wraps.
 */
public class XXBHttpResponseHandler extends AsyncHttpResponseHandler {

	protected final Context context;
	private final AsyncHttpResponseHandler handler;

	public XXBHttpResponseHandler(Context context, AsyncHttpResponseHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		handler.onSuccess(statusCode, headers, body);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		handler.onFailure(statusCode, headers, body, error);
	}
}
