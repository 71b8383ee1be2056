/*
 * Listener for the free-audio confirm dialog built by showFreeAudioDialog: confirming starts
 * TeacherListAdapter.purchaseAudio for the stored item, and cancelling does nothing.
 */
package com.calsazo.education.adapter;

import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.widget.ConfirmDialogListener;

final class PurchaseConfirmListener implements ConfirmDialogListener {
    final TeacherItem item;
    final TeacherListAdapter adapter;

    PurchaseConfirmListener(TeacherListAdapter adapter, TeacherItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onConfirm() {
        this.adapter.purchaseAudio(this.item);
    }

    @Override
    public final void onCancel() {
    }
}
