/*
 * Copies the nickname field into UpdateNameAndSchoolActivity.loginName after each edit, trimmed,
 * so the submit and ModifyNameCallback both read that value. Only afterTextChanged does anything.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed nickname for the submit.
 */
final class NameTextWatcher implements TextWatcher {
    final UpdateNameAndSchoolActivity activity;

    NameTextWatcher(UpdateNameAndSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.loginName = s.toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
