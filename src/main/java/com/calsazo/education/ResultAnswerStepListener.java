package com.calsazo.education;

final class ResultAnswerStepListener implements StepListener {
    final ResultActivity activity;
    final String text;

    ResultAnswerStepListener(ResultActivity activity0, String text) {
        super();
        this.activity = activity0;
        this.text = text;
    }

    /**
     * Success refreshes the image; failure reloads the answers for the same text.
     */
    public final void onSuccess() {
        ResultActivity.refreshImage(this.activity);
    }

    public final void onFailure() {
        ResultActivity.loadAnswers(this.activity, this.text);
    }
}
