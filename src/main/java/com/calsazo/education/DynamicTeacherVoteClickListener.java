/*
 * Toggles the up-vote on a teacher dynamic. If the model can be voted on it calls upVote,
 * otherwise cancelUpVote.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.DynamicTeacherDetailMo;

    final class DynamicTeacherVoteClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (model.canUpVote) {
                // Both calls get the activity's count label and heart icon so the result callbacks
                // can update them. The vote callbacks flip canUpVote on success.
                activity.upVote(model, activity.upVoteCountView, activity.upVoteIcon);
            } else {
                activity.cancelUpVote(model, activity.upVoteCountView, activity.upVoteIcon);
            }
        }
        DynamicTeacherVoteClickListener(final DynamicTeacherDetailActivity activity, final DynamicTeacherDetailMo model) {
            this.activity = activity;
            this.model = model;
        }
        final DynamicTeacherDetailActivity activity;
        final DynamicTeacherDetailMo model;
    }
