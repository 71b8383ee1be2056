/*
 * Purchase callback for non-members buying audio through AppUtil.buyAudio. On completion it sets
 * RESULT_UPDATE_MEDIA, shows a purchase-success toast and finishes the activity, the same as
 * PurchaseCompleteCallback's success path.
 */
package com.calsazo.education.adapter;

import android.app.Activity;

import com.calsazo.education.MoreMediasActivity;
import com.calsazo.util.ToastUtil;

final class PurchaseResultCallback implements PurchaseCallback {
    final TeacherListAdapter adapter;

    PurchaseResultCallback(TeacherListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPurchased() {
        ((Activity) this.adapter.context).setResult(MoreMediasActivity.RESULT_UPDATE_MEDIA);
        ToastUtil.show(this.adapter.context, "购买成功");
        ((Activity) this.adapter.context).finish();
    }
}
