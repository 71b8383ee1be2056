/*
 * Keeps the dynamic's character counter in step with its text, redrawing it after each change.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

    /**
     * Shows how many of the 60 characters the dynamic's text uses.
     */
    final class ContentLengthWatcher implements TextWatcher {
        @Override
        public final void afterTextChanged(Editable s) {
            // Only the count is coloured; for 12 characters this shows "12/60". Typing past 60 is
            // not stopped here, so the count can go over 60.
            activity.sizeCounter.setText(Html.fromHtml("<font color='#3689d5'>" + s.length() + "</font>/60"));
        }
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        ContentLengthWatcher(final PublishDynamicCommonActivity activity) {
            this.activity = activity;
        }
        final PublishDynamicCommonActivity activity;
    }
