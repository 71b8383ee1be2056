/*
 * Passes a network result on to a StepListener, but only when a listener was given and the
 * ResultActivity's activeActivity exists and is not finishing. If any of these fails, both
 * outcomes are dropped. On success with action type 2, it first posts an ActionEvent carrying the
 * stored message on the default EventBus and then calls the listener.
 */
package com.calsazo.education;

import com.calsazo.education.event.ActionEvent;
import com.calsazo.education.network.ResultCallback;

import de.greenrobot.event.EventBus;

final class ActionCallback implements ResultCallback {
    final int actionType;
    final StepListener callback;
    final String message;
    final ResultActivity activity;

    ActionCallback(ResultActivity resultActivity, StepListener cb, int action, String msg) {
        this.activity = resultActivity;
        this.callback = cb;
        this.actionType = action;
        this.message = msg;
    }

    @Override
    public final void onSuccess(Object result) {
        if (this.callback != null && this.activity.activeActivity != null && !this.activity.activeActivity.isFinishing()) {
            // Action type 2 is the only type that posts an event, and the event goes out before
            // the listener's onSuccess runs.
            if (this.actionType == 2) {
                ActionEvent event = new ActionEvent();
                event.message = this.message;
                EventBus.getDefault().post(event);
            }
            this.callback.onSuccess();
        }
    }

    @Override
    public final void onFailure(Object result) {
        if (this.callback != null && this.activity.activeActivity != null && !this.activity.activeActivity.isFinishing()) {
            this.callback.onFailure();
        }
    }
}
