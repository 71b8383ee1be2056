/*
 * Handles the server reply to a topic purchase. On success it dismisses the loading dialog, logs
 * the purchase event, saves the title under the user key when one is given, notifies the caller
 * and runs AppUtil's post-purchase step. On failure it dismisses the dialog and shows a one-button
 * dialog; confirming that dialog posts a TopicOfflineEvent through OfflineConfirmListener.
 */
package com.calsazo.education.util;

import android.app.Activity;
import android.text.TextUtils;

import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.ConfirmDialogListener;
import com.calsazo.education.widget.LoadingDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.calsazo.education.R;

final class TopicPurchaseCallback implements ResultCallback {
    final Activity activity;
    final boolean showLoading;
    final LoadingDialog loadingDialog;
    final String title;
    final PurchaseCallback purchaseAction;

    TopicPurchaseCallback(Activity activity, LoadingDialog loadingDialog, String title, PurchaseCallback purchaseAction) {
        this.activity = activity;
        // Always true, so both outcomes dismiss the loading dialog.
        this.showLoading = true;
        this.loadingDialog = loadingDialog;
        this.title = title;
        this.purchaseAction = purchaseAction;
    }

    @Override public void onSuccess(Object data) {
        if (activity == null) return;
        if (showLoading) LoadingDialog.safeDismiss(loadingDialog);
        MobclickAgent.onEvent(activity, "Sub_BuyAudio_Done");
        TCAgent.onEvent(activity, "Sub_BuyAudio_Done");
        String shareKey = UserSession.getUserKey(activity);
        // A null or empty title skips the store, but the rest of the success steps still run.
        if (!TextUtils.isEmpty(title))
            com.calsazo.education.data.TopicPurchaseStore.save(activity, shareKey, title);

        purchaseAction.onPurchased();

        AppUtil.onPurchaseCompleted(activity);
    }

    @Override public void onFailure(Object data) {
        if (showLoading) LoadingDialog.safeDismiss(loadingDialog);
        String btnText = "我知道了";
        ConfirmDialogListener e = new OfflineConfirmListener(this);
        // Every failure, whatever the payload, shows the same text saying the explanation has been
        // taken offline.
        new ConfirmDialog(activity, R.style.class_dialog, "该讲解己被下线", btnText, e).show();
    }
}
