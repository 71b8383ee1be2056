/*
 * When the user confirms a recharge prompt, opens RechargeOptionActivity for a result with the
 * caller's request code. The result therefore returns to that activity's onActivityResult. Cancel
 * does nothing.
 */
package com.calsazo.education.util;

import android.app.Activity;
import android.content.Intent;

import com.calsazo.education.RechargeOptionActivity;
import com.calsazo.education.widget.ConfirmDialogListener;

final class RechargeConfirmListener implements ConfirmDialogListener {
    final Activity activity;
    final int requestCode;

    RechargeConfirmListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override public void onConfirm() {
        Intent intent = new Intent(activity, RechargeOptionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override public void onCancel() {}
}
