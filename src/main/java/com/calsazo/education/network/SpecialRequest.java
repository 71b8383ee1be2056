/*
 * Asks whether a special is collected and changes that state. It posts after its own offline
 * check, and a ModelReplyHandler parses the reply into the given model class.
 */
package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.BaseModel;
import com.calsazo.education.model.CollectResultModel;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.loopj.android.http.RequestParams;

/**
 * 专题: whether it is collected, and collecting it
 */
public class SpecialRequest extends BaseApi {

	static final String DETAIL_URL = "http://webapi.learning.example/api/special/detail";
	static final String COLLECT_URL = "http://webapi.learning.example/api/special/collect";

	public SpecialRequest(Context context) {
		super(context);
	}

	/** the reply is a CollectResultModel */
	public void requestDetail(int specialId) {
		RequestParams params = new RequestParams();
		params.put("specialId", String.valueOf(specialId));
		post(DETAIL_URL, params, CollectResultModel.class);
	}

	/** action 1 收藏, 2 取消收藏; the reply is a BaseModel */
	public void updateSpecial(int specialId, int action) {
		RequestParams params = new RequestParams();
		params.put("specialId", String.valueOf(specialId));
		// Only action 2 maps to op "0". Action 1 and any other value send op "1", so action 3 also
		// collects.
		params.put("op", action == 2 ? "0" : "1");
		post(COLLECT_URL, params, BaseModel.class);
	}

	private void post(String url, RequestParams params, Class<?> model) {
		// Offline, the callback gets onFailure(null) and no request is made.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) callback.onFailure(null);
			return;
		}
		// ModelReplyHandler sends a BaseModel with a non-zero status, or an unreadable body, to
		// onFailure.
		HttpHelper.post(context, false, url, params, new ModelReplyHandler(this, model));
	}
}
