/*
 * Refreshes the send button of the comment box on every text change. The other two watcher
 * callbacks are empty.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

   final class DynamicTeacherTextWatcher implements TextWatcher {
       @Override
       public final void afterTextChanged(Editable s) {
       }
       @Override
       public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
       }
       @Override
       public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // updateSendButton runs during onTextChanged, before afterTextChanged, for typed and
            // programmatic edits alike.
            activity.updateSendButton();
       }
       DynamicTeacherTextWatcher(final DynamicTeacherDetailActivity activity) {
           this.activity = activity;
       }
       final DynamicTeacherDetailActivity activity;
   }
