/*
 * Applies a successful cancel of an up-vote to the model and the screen. The model becomes votable
 * again, the count drops by one and the heart turns gray.
 */
package com.calsazo.education;

import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.model.DynamicTeacherDetailMo;
import com.calsazo.education.network.ResultCallback;

    final class DynamicTeacherCancelVoteCallback implements ResultCallback {
        @Override
        public final void onSuccess(Object response) {
            // Setting canUpVote back to true makes the next tap in DynamicTeacherVoteClickListener
            // send an up-vote again.
            model.canUpVote = true;
            if (model.countUpVote != null) {
                // Example: a count of 5 becomes 4, and the label shows 4.
                model.countUpVote--;
            } else {
                model.countUpVote = -1;
            }
            countView.setText(String.valueOf(model.countUpVote));
            heartView.setImageResource(R.drawable.heart_gray);
        }
        /**
         * A failure leaves the model, the label and the icon as they were.
         */
        @Override
        public final void onFailure(Object response) {
        }
        DynamicTeacherCancelVoteCallback(final DynamicTeacherDetailActivity activity, final DynamicTeacherDetailMo model, final TextView countView, final ImageView heartView) {
            this.activity = activity;
            this.model = model;
            this.countView = countView;
            this.heartView = heartView;
        }
        final DynamicTeacherDetailActivity activity;
        final DynamicTeacherDetailMo model;
        final TextView countView;
        final ImageView heartView;
    }
