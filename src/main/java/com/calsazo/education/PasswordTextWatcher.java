/*
 * Watches password input on the change-password screen and restyles its OK button from the
 * contents of both fields.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 确定 is enabled once both password fields hold something.
 */
final class PasswordTextWatcher implements TextWatcher {
    final ChangePwdActivity activity;

    PasswordTextWatcher(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are read on every change, not just the edited one, so clearing either field
        // puts the button back to textview_unpress; it gets textview_style only when both are
        // non-empty.
        boolean filled = !TextUtils.isEmpty(activity.newPwdInput.getText()) && !TextUtils.isEmpty(activity.confirmPwdInput.getText());
        activity.okButton.setBackgroundResource(filled ? R.drawable.textview_style : R.drawable.textview_unpress);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
