/*
 * Handles a tap on an exercise-set row's buy button. Members are sent straight to the exercise
 * detail screen, and everyone else enters the purchase flow. Completion of that flow is handled by
 * a PurchaseSuccessCallback, which reads this listener's item, holder and adapter fields.
 * ExerciseListAdapter captures all values when it binds the row, so each rebind of a recycled row
 * attaches a fresh listener.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.model.ExerciseItem;
import com.calsazo.education.util.AppUtil;

/**
 * 购买按钮的点击事件处理
 */
final class ExerciseBuyClickListener implements View.OnClickListener {
    final ExerciseListAdapter adapter;
    final String exerciseId;
    final int isFree;
    final int price;
    final ExerciseItem item;
    final ExerciseViewHolder holder;
    final String purchaseId;

    ExerciseBuyClickListener(ExerciseListAdapter adapter, String exerciseId, int isFree, int price,
            ExerciseItem item, ExerciseViewHolder holder, String purchaseId) {
        this.adapter = adapter;
        this.exerciseId = exerciseId;
        this.isFree = isFree;
        this.price = price;
        this.item = item;
        this.holder = holder;
        this.purchaseId = purchaseId;
    }

    @Override
    public final void onClick(View v) {
        // isMember is sampled once in the adapter's constructor, so a membership change after the
        // adapter was built does not change which branch runs here.
        if (adapter.isMember) {
            ExerciseBookDetailActivity.start((Activity) adapter.context, exerciseId);
        } else {
            // Integer division drops any remainder, so a price of 1999 gives 19, and a free item
            // (isFree == 1) is passed as 0 no matter what its price is.
            int cost2 = isFree == 1 ? 0 : price / 100;
            // adapter.context must be an Activity for this cast; purchaseId receives the same item
            // id that exerciseId holds, because the adapter passes item.id for both.
            AppUtil.purchase((Activity) adapter.context, cost2, 3, new PurchaseSuccessCallback(this), purchaseId);
        }
    }
}
