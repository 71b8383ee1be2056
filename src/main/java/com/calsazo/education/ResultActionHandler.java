package com.calsazo.education;

/**
 * Routes step success to access$3200 and failure to access$3700 on the activity.
 */
final class ResultActionHandler implements StepListener {
    final ResultActivity activity;

    ResultActionHandler(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }

    @Override
    public final void onSuccess() {
        ResultActivity.access$3200(this.activity);
    }

    @Override
    public final void onFailure() {
        ResultActivity.access$3700(this.activity);
    }
}
