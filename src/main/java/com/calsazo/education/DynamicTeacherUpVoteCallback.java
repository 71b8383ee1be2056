/*
 * Applies a successful up-vote to the model and the screen. Further voting is blocked, the count
 * rises by one and the heart turns red.
 */
package com.calsazo.education;

import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.model.DynamicTeacherDetailMo;
import com.calsazo.education.network.ResultCallback;

    final class DynamicTeacherUpVoteCallback implements ResultCallback {
        @Override
        public final void onSuccess(Object response) {
            // With canUpVote false, the next tap in DynamicTeacherVoteClickListener cancels the
            // vote instead.
            model.canUpVote = false;
            if (model.countUpVote != null) {
                // Example: 4 becomes 5. A null count starts at 1.
                model.countUpVote++;
            } else {
                model.countUpVote = 1;
            }

            // The label and the icon are updated only here, after the server call succeeds.
            countView.setText(String.valueOf(model.countUpVote));
            heartView.setImageResource(R.drawable.heart_red);
        }
        /**
         * A failure leaves the model and the views unchanged.
         */
        @Override
        public final void onFailure(Object response) {
        }
        DynamicTeacherUpVoteCallback(final DynamicTeacherDetailActivity activity, final DynamicTeacherDetailMo model, final TextView countView, final ImageView heartView) {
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
