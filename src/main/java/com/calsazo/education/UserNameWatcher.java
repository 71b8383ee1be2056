/*
 * Keeps the next button in step with the nickname field while it is being edited.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A nickname enables next; an empty one greys it again.
 */
final class UserNameWatcher implements TextWatcher {
    final PersonSetMsgActivity activity;

    UserNameWatcher(PersonSetMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the edit field itself, not s, and trims it, so a name of only spaces counts as
        // empty.
        boolean named = activity.userNameEdit.getText().toString().trim().length() > 0;
        // Both clickability and background change, so the button's look matches whether it
        // responds.
        activity.nextButton.setClickable(named);
        activity.nextButton.setBackgroundResource(named ? R.drawable.textview_style : R.drawable.textview_unpress);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
