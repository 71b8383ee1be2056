/*
 * Handles the cancel button of the class-settings dialog by ending the host activity. Nothing the
 * user changed is saved.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.DialogInterface;

    final class ClassSettingCancelListener implements DialogInterface.OnClickListener {

        @Override
        public final void onClick(DialogInterface dialoginterface, int i) {
            // The caller sees the settings as discarded.
            fragment.getActivity().setResult(Activity.RESULT_CANCELED);
            // The result code is set before finish() so it is in place when the activity closes.
            fragment.getActivity().finish();
        }

        ClassSettingCancelListener(final ClassSettingFragment fragment) {
            this.fragment = fragment;
        }
        final ClassSettingFragment fragment;
    }
