/*
 * Turns a two-way step outcome into ResultActivity work: success refreshes the image, while
 * failure reloads the answers for the text captured when this listener was built.
 */
package com.calsazo.education;

final class ResultAnswerStepListener implements StepListener {
    final ResultActivity activity;
    final String text;

    ResultAnswerStepListener(ResultActivity activity, String text) {
        super();
        this.activity = activity;
        this.text = text;
    }

    public final void onSuccess() {
        this.activity.refreshImage();
    }

    public final void onFailure() {
        this.activity.loadAnswers(this.text);
    }
}
