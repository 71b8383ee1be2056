package com.calsazo.education;

import android.content.Context;

/**
 * 支付结果: the order was paid, or it ended unpaid (id: the order, maxPayValue: what was due).
 */
public interface PayListener {
	void onPaySuccess(Context context);

	void onPayResult(Context context, String id, int maxPayValue);
}
