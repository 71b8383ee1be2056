package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 地区与学校: the lists the school and area screens choose from. Each reply's result (a JSONArray of
 * rows with name and _id) goes to onSuccess; a refused or failed request to onFailure.
 */
public class SchoolRequest extends BaseApi {

	static final String SCHOOL_URL = "http://webapi.learning.example/api/school/";

	public SchoolRequest(Context context) {
		super(context);
	}

	/** the school types of the city (rows with a level: "1" lists its schools itself) */
	public void requestTypes(String cityId) {
		RequestParams params = new RequestParams();
		params.put("city_id", cityId);
		post(SCHOOL_URL + "types", params);
	}

	/** the areas of the city that have schools of the type ("0" any) */
	public void requestAreas(String cityId, String level) {
		RequestParams params = new RequestParams();
		params.put("city_id", cityId);
		params.put("level", level);
		post(SCHOOL_URL + "areas", params);
	}

	public void requestSchools(String areaId) {
		RequestParams params = new RequestParams();
		params.put("area_id", areaId);
		post(SCHOOL_URL + "list", params);
	}

	/** the provinces, or with a province id its cities */
	public void requestRegions(String provinceId) {
		RequestParams params = new RequestParams();
		params.put("province_id", provinceId);
		post(SCHOOL_URL + (provinceId == null ? "provinces" : "cities"), params);
	}

	void post(String url, RequestParams params) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			showNoNetwork();
			if (callback != null) callback.onFailure(null);
			return;
		}
		HttpHelper.post(context, false, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (callback == null) return;
				try {
					JSONObject json = new JSONObject(new String(body, "UTF-8"));
					if (json.optInt("status", -1) == 0) {
						callback.onSuccess(json.getJSONArray("result"));
					} else {
						callback.onFailure(json.optString("msg"));
					}
				} catch (Exception e) {
					callback.onFailure(null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				if (callback != null) callback.onFailure(null);
			}
		});
	}
}
