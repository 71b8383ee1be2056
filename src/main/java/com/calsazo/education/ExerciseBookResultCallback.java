package com.calsazo.education;

import com.calsazo.education.model.ExerciseBookDetailModel;
import com.calsazo.education.network.ResultCallback;

/**
 * The book's own info (FollowPresenter.queryItem): shows its name and introduction.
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
        }
    }

    @Override
    public final void onFailure(Object error) {
    }
}
