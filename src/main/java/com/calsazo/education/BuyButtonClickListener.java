package com.calsazo.education;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.event.ExercisePayEvent;
import com.calsazo.education.model.ExerciseBookDetailModel;
import com.calsazo.education.util.AppUtil;

import de.greenrobot.event.EventBus;

/**
 * The detail screen's bottom button. A book not yet paid for is bought (limited-free books for 0;
 * the price is in fen); once paid, "我要评价" opens the rating screen (request 2, whose result
 * code is the level).
 */
final class BuyButtonClickListener implements View.OnClickListener {
    final ExerciseBookDetailActivity activity;
    final ExerciseBookDetailModel.ExerciseAndCommentModel model;

    BuyButtonClickListener(ExerciseBookDetailActivity activity, ExerciseBookDetailModel.ExerciseAndCommentModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        if (!model.isPay && !activity.commented) {
            int fee = model.exercises.isFree == 1 ? 0 : model.exercises.price / 100;
            AppUtil.purchase(activity, fee, 3, new PurchaseCallback() {
                @Override
                public void onPurchased() {
                    ExercisePayEvent event = new ExercisePayEvent();
                    event.setExercisesId(activity.itemId);
                    EventBus.getDefault().post(event);
                }
            }, activity.itemId);
        } else if ("我要评价".equals(activity.buyButton.getText().toString())) {
            Intent intent = new Intent(activity, EvaluateAudioActivity.class);
            intent.putExtra("from_type", "ExercisesListActivity");
            intent.putExtra("exercises_id", activity.itemId);
            intent.putExtra("teacher_id", model.exercises.teacher_id);
            activity.startActivityForResult(intent, 2);
        }
    }
}
