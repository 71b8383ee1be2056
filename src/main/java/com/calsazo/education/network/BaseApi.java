package com.calsazo.education.network;

import android.content.Context;
import android.widget.Toast;

/**
 * 请求基类: the context a request runs in and the callback its result goes to.
 */
public class BaseApi {

	protected final Context context;
	public ResultCallback callback;

	public BaseApi(Context context) {
		this.context = context;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	protected void showNoNetwork() {
		Toast.makeText(context, "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
	}
}
