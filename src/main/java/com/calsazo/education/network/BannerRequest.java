/*
 * Fetches the entry page's banner list, parsed as a BannerModel whose result holds each banner's
 * id, title and description.
 */
package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.BaseModel;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 入口页的 banner 列表
 */
public class BannerRequest extends BaseApi {

	static final String URL = "http://webapi.learning.example/api/banner/list";

	public static class BannerModel extends BaseModel {
		public ArrayList<Banner> result;
	}

	public static class Banner {
		public String id;
		public String title;
		public String description;
	}

	public BannerRequest(Context context) {
		super(context);
	}

	/** the reply is a BannerModel */
	public void request() {
		// Unlike AddFriendDialog and EvaluatePresenter, this shows no toast when offline. It only
		// reports onFailure(null), and only if a callback is set.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) callback.onFailure(null);
			return;
		}
		// The request sends an empty parameter set.
		HttpHelper.post(context, false, URL, new RequestParams(), new ModelReplyHandler(this, BannerModel.class));
	}
}
