/*
 * Passes a network result on to a StepListener: success and failure each call the matching
 * no-argument method. A null listener makes both outcomes do nothing, and the result object is
 * ignored.
 */
package com.calsazo.education;

import com.calsazo.education.network.ResultCallback;

final class OptionalActionCallback implements ResultCallback {
    final MoreMediasActivity activity;
    final StepListener callback;

    OptionalActionCallback(MoreMediasActivity moreMediasActivity, StepListener stepListener) {
        this.activity = moreMediasActivity;
        this.callback = stepListener;
    }

    @Override
    public final void onSuccess(Object result) {
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }

    @Override
    public final void onFailure(Object result) {
        if (this.callback != null) {
            this.callback.onFailure();
        }
    }
}
