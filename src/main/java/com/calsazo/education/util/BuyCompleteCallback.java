/*
 * Runs the follow-up to a successful purchase. First the caller's PurchaseCallback is told, then
 * AppUtil's post-purchase step runs for the activity. A failure reply is ignored: no toast, no
 * dialog change and no callback.
 */
package com.calsazo.education.util;

import android.app.Activity;

import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.network.ResultCallback;

final class BuyCompleteCallback implements ResultCallback {
    final PurchaseCallback purchaseAction;
    final Activity activity;

    BuyCompleteCallback(PurchaseCallback purchaseAction, Activity activity) {
        this.purchaseAction = purchaseAction;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {

        purchaseAction.onPurchased();
        AppUtil.onPurchaseCompleted(activity);

    }


    @Override
    public void onFailure(Object data) {

    }
}
