/*
 * Starts a gold-based course purchase once the user confirms a dialog. It asks the server for the
 * user's total gold and hands the reply to PurchaseGoldCallback, which reads this object's fields
 * to decide between buying and recharging. Cancelling does nothing.
 */
package com.calsazo.education.util;

import android.app.Activity;

import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.network.QuestionApi;
import com.calsazo.education.widget.ConfirmDialogListener;

final class CoursePurchaseConfirmListener implements ConfirmDialogListener {
    final int minGold;
    final int payType;
    final int courseId;
    final PurchaseCallback course;
    final String[] options;
    final int mode;
    final Activity activity;

    CoursePurchaseConfirmListener(Activity activity, int minGold, int courseId, PurchaseCallback course, String[] options) {
        this.activity = activity;
        this.minGold = minGold;
        // Fixed value that PurchaseGoldCallback passes to AppUtil.purchaseCourse.
        this.payType = 3;
        this.courseId = courseId;
        this.course = course;
        this.options = options;
        // Fixed value that PurchaseGoldCallback passes to AppUtil.showRechargeDialog when the
        // balance is too low.
        this.mode = 1;
    }

    @Override public void onConfirm() {
        QuestionApi api = new QuestionApi(activity);
        api.setCallback(new PurchaseGoldCallback(this));
        api.requestTotalGold();
    }

    @Override public void onCancel() {}
}
