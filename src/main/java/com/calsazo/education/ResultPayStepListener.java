package com.calsazo.education;

final class ResultPayStepListener implements StepListener {
    final ResultActivity activity;
    final String text;

    ResultPayStepListener(ResultActivity activity0, String text) {
        super();
        this.activity = activity0;
        this.text = text;
    }

    /**
     * Success shows the question image; failure reopens the pay dialog with the same text.
     */
    public final void onSuccess() {
        ResultActivity.showQuestionImage(this.activity);
    }

    public final void onFailure() {
        ResultActivity.showPayDialog(this.activity, text);
    }
}
