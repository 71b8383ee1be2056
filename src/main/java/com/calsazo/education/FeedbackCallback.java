/*
 * Shows a thank-you toast on the activity held by its FeedbackConfirmListener once feedback is
 * accepted; a failure shows nothing.
 */
package com.calsazo.education;

import android.content.Context;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

final class FeedbackCallback implements ResultCallback {
    final FeedbackConfirmListener confirmListener;

    FeedbackCallback(FeedbackConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public final void onSuccess(Object result) {
        ToastUtil.show((Context) this.confirmListener.activity, "谢谢您的反馈");
    }

    @Override
    public final void onFailure(Object result) {
    }
}
