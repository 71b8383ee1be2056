/*
 * Adapts a network ResultCallback into a StepListener: success and failure go to the wrapped
 * listener, with the result or error object dropped, and a null listener makes both calls no-ops.
 */
package com.calsazo.education.adapter;

import com.calsazo.education.StepListener;
import com.calsazo.education.network.ResultCallback;

final class BatchFollowCallback implements ResultCallback {

    final TeacherListAdapter adapter;
    final StepListener callback;

    BatchFollowCallback(TeacherListAdapter adapter, StepListener callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }

    @Override
    public final void onFailure(Object error) {
        if (this.callback != null) {
            this.callback.onFailure();
        }
    }
}
