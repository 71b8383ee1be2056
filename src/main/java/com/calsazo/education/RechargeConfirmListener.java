/*
 * Confirm handler for the recharge dialog. Confirming opens RechargeOptionActivity with request
 * code 1, so its result returns to the ResultActivity's onActivityResult; cancelling does nothing.
 */
package com.calsazo.education;

import android.content.Intent;

import com.calsazo.education.widget.ConfirmDialogListener;

final class RechargeConfirmListener implements ConfirmDialogListener {
    final ResultActivity activity;

    RechargeConfirmListener(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }

    @Override
    public final void onConfirm() {
        Intent intent = new Intent(this.activity, RechargeOptionActivity.class);
        this.activity.startActivityForResult(intent, 1);
    }

    @Override
    public final void onCancel() {
    }
}
