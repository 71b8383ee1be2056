/*
 * Handles the server reply to an audio purchase. On success it dismisses the loading dialog, logs
 * the same event to two analytics services, tells the caller's PurchaseCallback, opens the publish
 * screen with the share text and runs AppUtil's shared post-purchase step. On failure it dismisses
 * the dialog and toasts the reason.
 */
package com.calsazo.education.util;

import android.app.Activity;
import android.content.Context;

import com.calsazo.education.PublishDynamicCommonActivity;
import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.model.BuyModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

final class AudioPurchaseCallback implements ResultCallback {
    final Activity activity;
    final boolean showLoading;
    final LoadingDialog loadingDialog;
    final PurchaseCallback purchaseAction;
    final String shareContent;


    AudioPurchaseCallback(Activity activity, LoadingDialog loadingDialog, PurchaseCallback purchaseAction, String shareContent) {
        this.activity = activity;
        // Always true, so both outcomes dismiss the loading dialog that was passed in.
        this.showLoading = true;
        this.loadingDialog = loadingDialog;
        this.purchaseAction = purchaseAction;
        this.shareContent = shareContent;
    }

    @Override public void onSuccess(Object data) {
        // A null activity ends success handling before the dialog is dismissed; onFailure has no
        // such check.
        if (activity == null) return;
        if (showLoading) LoadingDialog.safeDismiss(loadingDialog);
        MobclickAgent.onEvent(activity, "Sub_BuyAudio_Done");
        TCAgent.onEvent(activity, "Sub_BuyAudio_Done");

        // Runs before the new screen opens, so the caller's purchased state is already updated
        // when the publish screen starts.
        purchaseAction.onPurchased();

        PublishDynamicCommonActivity.start(activity, 53, shareContent);

        AppUtil.onPurchaseCompleted(activity);
    }

    @Override public void onFailure(Object data) {
        if (showLoading) LoadingDialog.safeDismiss(loadingDialog);
        // The failure text comes from a BuyModel's msg or from a plain String, each shown after a
        // line that reads "purchase failed". Any other payload type, null included, shows no
        // toast.
        if (data instanceof BuyModel) {
            BuyModel buyModel = (BuyModel) data;
            ToastUtil.show((Context) activity, "购买失败\n" + buyModel.msg);
        } else if (data instanceof String) {
            ToastUtil.show((Context) activity, "购买失败\n" + data);
        }
    }
}
