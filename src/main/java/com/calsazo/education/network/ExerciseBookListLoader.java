package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.ChargeCategoriesListModel;
import com.calsazo.education.model.ExerciseBookListInMemberTimeResult;
import com.calsazo.education.model.XxbMemberHistoryModel;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

/**
 * 习题集列表与会员的请求: the books of the membership period, taking an item with the membership,
 * the membership's status, its prices, its purchase history and the report of a payment's result.
 */
public final class ExerciseBookListLoader extends BaseApi {

	static final String API = "http://webapi.learning.example/api/";

	public ExerciseBookListLoader(Context context) {
		super(context);
	}

	/** one page of the exercise books of the membership period: an ExerciseBookListInMemberTimeModel */
	public void load(int page) {
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(FollowPresenter.PAGE_SIZE));
		ModelReply.post(this, API + "exercise/listInMemberTime", params,
				new ModelReply(this, ExerciseBookListInMemberTimeResult.class) {
					@Override
					Object success(Object parsed) {
						return ((ExerciseBookListInMemberTimeResult) parsed).result;
					}
				});
	}

	/**
	 * A member takes the item (payType 1 an audio, 2 an exercise book) with the membership; the
	 * reply succeeds only when it is paid for.
	 */
	public void checkPayStatus(String id, int payType, boolean member) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("payType", String.valueOf(payType));
		params.put("member", String.valueOf(member));
		ModelReply.post(this, API + "member/consume", params, new ModelReply(this, Object.class));
	}

	/** 会员的购买选项: a ChargeCategoriesListModel */
	public void requestChargeCategories() {
		ModelReply.post(this, API + "member/chargeCategories", new RequestParams(), new ModelReply(this, ChargeCategoriesListModel.class));
	}

	/** a page of the user's membership purchases: an XxbMemberHistoryModel */
	public void requestHistory(int pageNo) {
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(FollowPresenter.PAGE_SIZE));
		ModelReply.post(this, API + "member/history", params, new ModelReply(this, XxbMemberHistoryModel.class));
	}

	/** the user's membership: a JsonObject with member_status and expire_time (ms) */
	public void requestMemberStatus() {
		ModelReply.post(this, API + "member/status", new RequestParams(), new ModelReply(this, JsonObject.class) {
			@Override
			Object success(Object parsed) {
				return ((JsonObject) parsed).getAsJsonObject("result");
			}
		});
	}

	/** tells the payment server how a payment of the order ended (type 1 the Alipay SDK's result, 3 a failure) */
	public void reportPayResult(String orderNo, String code, String msg, int type) {
		RequestParams params = new RequestParams();
		params.put("order_no", orderNo);
		params.put("code", code);
		params.put("msg", msg);
		params.put("type", String.valueOf(type));
		ModelReply.post(this, "https://pay.learning.example/payment/api/report_result", params, new ModelReply(this, Object.class));
	}

}
