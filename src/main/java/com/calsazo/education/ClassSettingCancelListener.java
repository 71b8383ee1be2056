package com.calsazo.education;

import android.content.DialogInterface;

    final class ClassSettingCancelListener implements DialogInterface.OnClickListener {

        @Override
        public final void onClick(DialogInterface dialoginterface, int i) {
            // Result code 0 is Activity.RESULT_CANCELED, so the caller sees the settings as
            // discarded.
            fragment.getActivity().setResult(0);
            fragment.getActivity().finish();
        }

        ClassSettingCancelListener(final ClassSettingFragment fragment) {
            this.fragment = fragment;
        }
        final ClassSettingFragment fragment;
    }
