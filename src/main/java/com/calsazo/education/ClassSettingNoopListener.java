/*
 * Dialog button handler that does nothing on click. It leaves the settings and the activity as
 * they are.
 */
package com.calsazo.education;

import android.content.DialogInterface;

    final class ClassSettingNoopListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialoginterface, int i) {
        }
        ClassSettingNoopListener(final ClassSettingFragment fragment) {
            this.fragment = fragment;
        }
        final ClassSettingFragment fragment;
    }
