package com.calsazo.education;

import com.calsazo.education.widget.ConfirmDialogListener;

final class ResultConfirmListener2 implements ConfirmDialogListener {
    final ResultActivity activity;

    ResultConfirmListener2(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }

    /**
     * Confirm calls the activity's access$3500; cancel does nothing.
     */
    @Override
    public final void onConfirm() {
        ResultActivity.access$3500(this.activity);
    }

    @Override
    public final void onCancel() {
    }
}
