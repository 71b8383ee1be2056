/*
 * Connects PayListener to the app. A successful payment shows a success toast and runs AppUtil's
 * post-purchase step, while pay results are forwarded unchanged to the wrapped PayResultHandler.
 */
package com.calsazo.education.util;

import android.content.Context;

import com.calsazo.education.PayListener;
import com.calsazo.education.PayResultHandler;
import com.calsazo.util.ToastUtil;

final class PayResultCallback implements PayListener {
    final PayResultHandler payCallback;

    PayResultCallback(PayResultHandler payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onPaySuccess(Context context) {
        ToastUtil.show(context, "支付成功");
        // Uses the context passed to this call rather than a stored one, after the toast.
        AppUtil.onPurchaseCompleted(context);

    }

    @Override
    public void onPayResult(Context context, String id, int maxPayValue) {
        payCallback.onPayResult(context, id, maxPayValue);
    }


}
