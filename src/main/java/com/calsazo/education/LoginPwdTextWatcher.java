/*
 * Enables the login button, with the pressed colours and background, once the password field holds
 * more than 5 characters. Otherwise it disables the button and applies the unpressed style. Only
 * onTextChanged has code.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import com.calsazo.education.R;

final class LoginPwdTextWatcher implements TextWatcher {
    final LoginActivity_InputPwd activity;

    LoginPwdTextWatcher(LoginActivity_InputPwd loginActivity_InputPwd) {
        this.activity = loginActivity_InputPwd;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The test reads pwdEdit's full text rather than s. For example, 6 characters enables the
        // button and 5 or fewer disables it, so the screen accepts passwords of 6 characters or
        // more.
        if (this.activity.pwdEdit.getText().length() > 5) {
            this.activity.loginBtn.setClickable(true);
            this.activity.loginBtn.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_press));
            this.activity.loginBtn.setBackgroundResource(R.drawable.textview_style);
            return;
        }
        this.activity.loginBtn.setClickable(false);
        this.activity.loginBtn.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_unpress));
        this.activity.loginBtn.setBackgroundResource(R.drawable.textview_unpress);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
