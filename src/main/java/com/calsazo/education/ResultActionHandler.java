package com.calsazo.education;

/**
 * Routes step success to notifyPaidByType and failure to the exercise pay dialog (showPayAlert).
 */
final class ResultActionHandler implements StepListener {
    final ResultActivity activity;

    ResultActionHandler(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }

    @Override
    public final void onSuccess() {
        ResultActivity.notifyPaidByType(this.activity);
    }

    @Override
    public final void onFailure() {
        ResultActivity.showPayAlert(this.activity);
    }
}
