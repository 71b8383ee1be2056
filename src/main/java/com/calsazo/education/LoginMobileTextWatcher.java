package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import com.calsazo.education.R;

final class LoginMobileTextWatcher implements TextWatcher {
    final LoginActivity_InputMobile activity;

    LoginMobileTextWatcher(LoginActivity_InputMobile loginActivity_InputMobile) {
        this.activity = loginActivity_InputMobile;
    }

    /**
     * Next is enabled only at exactly 11 characters. Both 10 and 12 digits leave it disabled and
     * greyed.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, so the check always matches the field's current
        // content.
        if (this.activity.mobileEdit.getText().length() == 11) {
            this.activity.nextBtn.setClickable(true);
            this.activity.nextBtn.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_press));
            this.activity.nextBtn.setBackgroundResource(R.drawable.textview_style);
            return;
        }
        this.activity.nextBtn.setClickable(false);
        this.activity.nextBtn.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_unpress));
        this.activity.nextBtn.setBackgroundResource(R.drawable.textview_unpress);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
