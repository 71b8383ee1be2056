/*
 * Turns the book-detail reply into the exercise list, the rating section and the buy button.
 */
package com.calsazo.education;

import com.calsazo.education.adapter.ExercisesAdapter;
import com.calsazo.education.model.ExerciseBookDetailModel;
import com.calsazo.education.model.ExercisesListMsg;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

/**
 * The book's exercises with the rating counts, the user's rating and whether the user paid
 * (ExercisesLoader.loadExerciseBook): fills the list, the ratings and the bottom button.
 */
final class ExerciseLoaderCallback implements ResultCallback {
    final ExerciseBookDetailActivity activity;

    ExerciseLoaderCallback(ExerciseBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // Replies of another type, or any reply once the activity is finishing, are dropped
        // without a message.
        if (!(result instanceof ExerciseBookDetailModel) || activity.isFinishing()) {
            return;
        }
        ExerciseBookDetailModel.ExerciseAndCommentModel model = ((ExerciseBookDetailModel) result).result;
        // A reply without a book's details counts as a failure and shows the error toast.
        if (model == null || model.exercises == null) {
            onFailure(result);
            return;
        }
        // The model and list are stored before the adapter is set, because the item-click listener
        // reads both.
        activity.detailModel = model;
        // A null exercise list becomes an empty one, so the adapter and clicks always have a list
        // to read.
        activity.exercises = model.exercisesList == null ? new ArrayList<ExercisesListMsg>() : model.exercisesList;
        // A fresh adapter is built on each reply rather than the old one being updated.
        activity.exercisesAdapter = new ExercisesAdapter(activity, activity.exercises);
        activity.exercisesList.setAdapter(activity.exercisesAdapter);
        // The ratings are filled before the buy button's state is set, and both read the same
        // model.
        ExerciseBookDetailActivity.showComment(activity, model);
        ExerciseBookDetailActivity.enableBuyButton(activity, model);
    }

    @Override
    public final void onFailure(Object error) {
        // No toast once the activity is finishing.
        if (!activity.isFinishing()) {
            ToastUtil.show(activity, "数据获取失败");
        }
    }
}
