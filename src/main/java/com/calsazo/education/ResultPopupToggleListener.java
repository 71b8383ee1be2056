/*
 * Toggles ResultActivity's menu popup. A showing popup is dismissed and cleared; otherwise
 * showMenuPopup builds a new one, passing 1 when showNavRight is set and 0 when not.
 */
package com.calsazo.education;

import android.view.View;

final class ResultPopupToggleListener implements View.OnClickListener {
    final ResultActivity activity;

    ResultPopupToggleListener(ResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
            this.activity.popupWindow.dismiss();
            this.activity.popupWindow = null;
        } else {
            // The field is cleared first, so a popup that exists but is not showing is replaced
            // rather than reused.
            this.activity.popupWindow = null;
            ResultActivity.showMenuPopup(this.activity, (this.activity.showNavRight ? 1 : 0));
        }
    }

}
