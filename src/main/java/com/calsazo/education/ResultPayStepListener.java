package com.calsazo.education;

final class ResultPayStepListener implements StepListener {
    final ResultActivity activity;
    final String text;

    ResultPayStepListener(ResultActivity activity, String text) {
        super();
        this.activity = activity;
        this.text = text;
    }

    /**
     * Success (the member check passed) tells the page it is paid; failure opens the pay dialog
     * with the same text.
     */
    public final void onSuccess() {
        ResultActivity.notifyPaidByType(this.activity);
    }

    public final void onFailure() {
        ResultActivity.showPayDialogFor(this.activity, text);
    }
}
