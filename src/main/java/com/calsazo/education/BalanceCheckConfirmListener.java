/*
 * Ties a confirm dialog to ResultActivity: its confirm passes the activity to the static
 * ResultActivity.requestQuestionStatus, and it keeps no other state.
 */
package com.calsazo.education;

import com.calsazo.education.widget.ConfirmDialogListener;

final class BalanceCheckConfirmListener implements ConfirmDialogListener {
    final ResultActivity activity;

    BalanceCheckConfirmListener(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }

    /**
     * Confirm checks the wallet balance before buying; cancel does nothing.
     */
    @Override
    public final void onConfirm() {
        ResultActivity.requestQuestionStatus(this.activity);
    }

    @Override
    public final void onCancel() {
    }
}
