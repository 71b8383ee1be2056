package com.calsazo.education;

import android.content.Intent;
import android.view.View;

    final class CopyrightClaimClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(activity, UserClaimActivity.class);
            activity.startActivity(intent);
        }
        CopyrightClaimClickListener(final CopyrightActivity activity) {
            this.activity = activity;
        }

        final CopyrightActivity activity;
    }
