/*
 * Confirms the grade picked in the grade dialog, using state held on PersonSetMsgActivity and
 * filled in by GradeItemClickListener. lastIndex is the last confirmed index. The new grade is
 * shown at once and the name is sent to the server, with its id when a list index was chosen. If
 * the request fails, both the text and lastIndex are put back.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.calsazo.education.model.GradeItem;
import com.calsazo.education.network.LoginTask;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 确定: the chosen grade is shown and becomes the user's.
 */
final class GradeConfirmListener implements View.OnClickListener {
    final PersonSetMsgActivity activity;
    final AlertDialog dialog;

    GradeConfirmListener(PersonSetMsgActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog is dismissed first, so it closes even when nothing was chosen; an empty
        // selectedGrade means no row was tapped, and nothing is sent.
        if (TextUtils.isEmpty(activity.selectedGrade)) {
            return;
        }
        // The previous index and text are captured before they change, so onFailure can restore
        // exactly what was shown.
        final int prevIndex = activity.lastIndex;
        final String prevText = activity.gradeView.getText().toString();
        activity.lastIndex = activity.selectedGradeIndex;
        activity.gradeView.setText(activity.selectedGrade);
        RequestParams params = new RequestParams();
        params.put("edu_grade", activity.selectedGrade);
        // A negative index sends only the name. Otherwise the index is looked up in
        // AppUtil.getGradeList, so it must refer to the same list the dialog displayed.
        if (activity.selectedGradeIndex >= 0) {
            GradeItem grade = AppUtil.getGradeList(activity).get(activity.selectedGradeIndex);
            params.put("edu_grade_id", grade._id);
        }
        LoginTask task = new LoginTask(activity);
        task.setCallback(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // the stored info follows the server's
                if (((JSONObject) result).optInt("status", -1) == 0) activity.requestUserInfo();
            }

            @Override
            public void onFailure(Object result) {
                // Rollback on a transport failure: the confirmed index and the visible text go
                // back to their values from before this confirm.
                activity.lastIndex = prevIndex;
                activity.gradeView.setText(prevText);
            }
        });
        task.updateUserInfo(params);
    }
}
