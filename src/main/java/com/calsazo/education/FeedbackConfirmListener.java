/*
 * Confirm handler for a feedback dialog. Confirming submits a FeedbackRequest for the current
 * problem's image uuid and the answer's question id, and cancelling does nothing.
 */
package com.calsazo.education;

import com.calsazo.education.model.Answer;
import com.calsazo.education.network.FeedbackRequest;
import com.calsazo.education.widget.ConfirmDialogListener;

final class FeedbackConfirmListener implements ConfirmDialogListener {
    final ResultActivity activity;
    final Answer answer;

    FeedbackConfirmListener(ResultActivity resultActivity, Answer answer) {
        this.activity = resultActivity;
        this.answer = answer;
    }

    @Override
    public final void onConfirm() {
        FeedbackRequest request = new FeedbackRequest(this.activity);
        // The callback is attached before submit so that the reply can reach FeedbackCallback.
        request.setCallback(new FeedbackCallback(this));
        String str = this.activity.problem.imgUuid;
        request.submit(str, this.answer.questionId);
    }

    @Override
    public final void onCancel() {
    }
}
