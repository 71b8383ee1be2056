/*
 * Confirm handler for the purchase-success dialog. Confirming starts MySubjectBookActivity from
 * the ResultActivity, using its activeActivity as the intent's context; cancelling does nothing.
 */
package com.calsazo.education;

import android.content.Intent;

import com.calsazo.education.widget.ConfirmDialogListener;

final class OpenSubjectBookListener implements ConfirmDialogListener {
    final PurchaseSuccessCallback purchaseCallback;

    OpenSubjectBookListener(PurchaseSuccessCallback callback) {
        this.purchaseCallback = callback;
    }

    @Override
    public final void onConfirm() {
        Intent intent = new Intent(this.purchaseCallback.activity.activeActivity, MySubjectBookActivity.class);
        this.purchaseCallback.activity.startActivity(intent);
    }

    @Override
    public final void onCancel() {
    }
}
