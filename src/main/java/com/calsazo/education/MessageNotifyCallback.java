/*
 * Result callback whose success and failure methods are both empty, so a request that reports to
 * it causes no change on either outcome.
 */
package com.calsazo.education;

import com.calsazo.education.network.ResultCallback;

final class MessageNotifyCallback implements ResultCallback {
    final MessageNotifyActivity activity;

    MessageNotifyCallback(MessageNotifyActivity messageNotifyActivity) {
        this.activity = messageNotifyActivity;
    }

    @Override
    public final void onSuccess(Object result) {
    }

    @Override
    public final void onFailure(Object result) {
    }
}
