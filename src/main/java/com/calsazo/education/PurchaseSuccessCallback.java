/*
 * Runs after an exercise set is bought. It tells the ResultActivity the exercise is paid, then
 * posts an ExercisePayEvent with the exercisesId on the default EventBus. Finally it offers a
 * dialog whose confirm button opens the user's exercise sets.
 */
package com.calsazo.education;

import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.event.ExercisePayEvent;
import com.calsazo.education.widget.ConfirmDialog;

import de.greenrobot.event.EventBus;

final class PurchaseSuccessCallback implements PurchaseCallback {
    final ResultActivity activity;

    PurchaseSuccessCallback(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }

    @Override
    public final void onPurchased() {
        ResultActivity.notifyExercisePaid(this.activity, true);
        ExercisePayEvent event = new ExercisePayEvent();
        event.setExercisesId(this.activity.exercisesId);
        EventBus.getDefault().post(event);
        ConfirmDialog dialog = new ConfirmDialog(this.activity.activeActivity, "我知道了", "查看我的习题集", "购买成功", new OpenSubjectBookListener(this));
        // The dialog is always built, but it is shown only while activeActivity exists and is not
        // finishing.
        if (this.activity.activeActivity != null && !this.activity.activeActivity.isFinishing()) {
            dialog.show();
        }
    }
}
