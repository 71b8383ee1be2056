/*
 * Confirms a payment with the server after the payment screen returns. handleResult reads the
 * order number from the returned intent, posts it with the source to the order-status endpoint,
 * and sends the answer to the listener. A paid order goes to onPaySuccess. Every other outcome,
 * including a missing order, a failed request or an unreadable reply, goes to onPayResult: on the
 * listener if one is set, and otherwise to this class's own toast.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calsazo.education.pay.SourceType;
import com.calsazo.network.HttpHelper;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 支付返回: the payment screen's result (20000 an order placed, 20001 WeChat's reply; extra
 * "order") is checked with the payment server; only an order it reports paid counts as paid.
 */
public class PayResultHandler {

	static final String ORDER_STATUS_URL = "https://pay.learning.example/payment/api/order_status";

	final Activity activity;
	final SourceType source;
	PayListener listener;

	public PayResultHandler(Activity activity, SourceType source) {
		this.activity = activity;
		this.source = source;
	}

	public void setListener(PayListener listener) {
		this.listener = listener;
	}

	public void handleResult(final Activity activity, int resultCode, Intent data) {
		final String orderNo = data == null ? null : data.getStringExtra("order");
		// Without an order number there is nothing to check, so the order is reported unpaid with
		// a null id and no request is sent.
		if (orderNo == null) {
			if (listener != null) listener.onPayResult(activity, null, 0); else onPayResult(activity, null, 0);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("order_no", orderNo);
		params.put("source", String.valueOf(source));
		HttpHelper.post(activity, false, ORDER_STATUS_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				try {
					JSONObject reply = new JSONObject(new String(body, "UTF-8"));
					JSONObject result = reply.optJSONObject("result");
					// A paid order needs all three of these: status 0 (read as -1 when absent), a
					// result object, and its paid flag set to true. Anything else, or a parse
					// error, falls through to unpaid.
					if (reply.optInt("status", -1) == 0 && result != null && result.optBoolean("paid")) {
						if (listener != null) listener.onPaySuccess(activity);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				unpaid();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				unpaid();
			}

			void unpaid() {
				// The listener takes precedence; this class's toast runs only when no listener is
				// set, and the amount passed is always 0.
				if (listener != null) {
					listener.onPayResult(activity, orderNo, 0);
				} else {
					onPayResult(activity, orderNo, 0);
				}
			}
		});
	}

	/** the order ended unpaid */
	public void onPayResult(Context context, String id, int maxPayValue) {
		ToastUtil.show(context, "支付未完成");
	}
}
