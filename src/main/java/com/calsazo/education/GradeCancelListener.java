package com.calsazo.education;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消: the dialog closes; the index goes back to the one last confirmed.
 */
final class GradeCancelListener implements View.OnClickListener {
    final PersonSetMsgActivity activity;
    final AlertDialog dialog;

    GradeCancelListener(PersonSetMsgActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.selectedGradeIndex = activity.lastIndex;
        dialog.dismiss();
    }
}
