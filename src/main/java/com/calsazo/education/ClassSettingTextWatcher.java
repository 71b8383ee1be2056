/*
 * Marks the class-settings form as changed whenever the watched text is edited.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

    final class ClassSettingTextWatcher implements TextWatcher {
        @Override
        public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        }
        @Override
        public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        }
        @Override
        public final void afterTextChanged(Editable editable) {
            // The flag is set after every change, including text set from code, and nothing here
            // clears it.
            fragment.modified = true;
        }
        ClassSettingTextWatcher(final ClassSettingFragment fragment) {
            this.fragment = fragment;
        }
        final ClassSettingFragment fragment;
    }
