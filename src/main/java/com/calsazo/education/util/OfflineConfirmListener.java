/*
 * Used by the failure dialog in TopicPurchaseCallback. Confirming posts a TopicOfflineEvent on the
 * default EventBus for its subscribers, and cancelling does nothing.
 */
package com.calsazo.education.util;

import com.calsazo.education.event.TopicOfflineEvent;
import com.calsazo.education.widget.ConfirmDialogListener;

import de.greenrobot.event.EventBus;

final class OfflineConfirmListener implements ConfirmDialogListener {
    final TopicPurchaseCallback owner;

    OfflineConfirmListener(TopicPurchaseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // The event carries no fields; its type alone is the signal.
        TopicOfflineEvent event = new TopicOfflineEvent();
        EventBus.getDefault().post(event);
    }

    @Override public void onCancel() {}
}
