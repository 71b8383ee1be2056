package com.calsazo.education;

import android.view.View;

import com.calsazo.util.ToastUtil;

/**
 * The rating line of a book the user has not paid for: only a buyer may rate it.
 */
final class NoCommentClickListener implements View.OnClickListener {
    final ExerciseBookDetailActivity activity;

    NoCommentClickListener(ExerciseBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ToastUtil.show(activity, "购买后才可以评价哦~");
    }
}
