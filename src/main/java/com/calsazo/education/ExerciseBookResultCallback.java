package com.calsazo.education;

import com.calsazo.education.event.ExerciseBookEvent;
import com.calsazo.education.model.ExerciseBookDetailModel;
import com.calsazo.education.network.ResultCallback;

import de.greenrobot.event.EventBus;

/**
 * The book's own info (FollowPresenter.queryItem): shows its name and introduction, and posts the
 * ExerciseBookEvent for it.
 */
final class ExerciseBookResultCallback implements ResultCallback {
    final ExerciseBookDetailActivity activity;

    ExerciseBookResultCallback(ExerciseBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        ExerciseBookDetailModel.ExerciseDetail detail = null;
        if (result instanceof ExerciseBookDetailModel) {
            ExerciseBookDetailModel model = (ExerciseBookDetailModel) result;
            detail = model.result == null ? null : model.result.exercises;
        } else if (result instanceof ExerciseBookDetailModel.ExerciseDetail) {
            detail = (ExerciseBookDetailModel.ExerciseDetail) result;
        }
        if (detail != null && !activity.isFinishing()) {
            ExerciseBookDetailActivity.showExerciseDetail(activity, detail);
            // the item's reply is in: the screen shows its buy/rate button to a signed-in user
            ExerciseBookEvent event = new ExerciseBookEvent();
            event.itemId = detail.exercises_id;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public final void onFailure(Object error) {
    }
}
