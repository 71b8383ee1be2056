/*
 * Adapts a network ResultCallback to a StepListener. Success and failure go to the listener given
 * at construction, without the result object. A null listener turns both into no-ops.
 */
package com.calsazo.education;

import com.calsazo.education.network.ResultCallback;

/* 回调处理器 */
final class TeacherChoiceCallback implements ResultCallback {
    final RequestTeacherChoiceActivity activity;
    final StepListener callback;

    TeacherChoiceCallback(RequestTeacherChoiceActivity activity, StepListener callback) {
        super();
        this.activity = activity;
        this.callback = callback;
    }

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
