package com.calsazo.education.fragment;

import android.content.Context;

import com.calsazo.education.PayListener;
import com.calsazo.util.ToastUtil;

/**
 * The order's outcome: paid reloads the membership and its purchases; unpaid is told.
 */
final class PayActivityResultListener implements PayListener {
    final XxbMemberFragment fragment;

    PayActivityResultListener(XxbMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPaySuccess(Context context) {
        XxbMemberFragment.reloadAfterPayment(fragment);
    }

    @Override
    public void onPayResult(Context context, String id, int maxPayValue) {
        ToastUtil.show(context, "支付未完成");
    }
}
