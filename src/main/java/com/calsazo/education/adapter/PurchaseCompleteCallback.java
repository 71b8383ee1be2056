/*
 * Step listener for the member purchase path. On success it sets RESULT_UPDATE_MEDIA, shows a
 * purchase-success toast and finishes the hosting activity; failure does nothing.
 */
package com.calsazo.education.adapter;

import android.app.Activity;

import com.calsazo.education.MoreMediasActivity;
import com.calsazo.education.StepListener;
import com.calsazo.util.ToastUtil;

final class PurchaseCompleteCallback implements StepListener {
    final TeacherListAdapter adapter;

    PurchaseCompleteCallback(TeacherListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSuccess() {
        ((Activity) this.adapter.context).setResult(MoreMediasActivity.RESULT_UPDATE_MEDIA);
        // The result is set before finish is called, because a result set after finishing is not
        // delivered to the calling activity.
        ToastUtil.show(this.adapter.context, "购买成功");
        ((Activity) this.adapter.context).finish();
    }

    @Override
    public final void onFailure() {
    }
}
