/*
 * Flattens the related exercise sets of one question into a single list stored under that
 * question's id.
 */
package com.calsazo.education;

import android.content.Context;

import com.calsazo.education.model.AudioExerciseModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

/**
 * 一道题的相关习题集: kept for the question, for the owned exercise-set screen to ask for.
 */
final class ExerciseSetCallback implements ResultCallback {
	final ResultActivity activity;
	final String questionId;

	ExerciseSetCallback(ResultActivity activity, String questionId) {
		// The question id is fixed at construction, so the reply is stored under the question
		// asked about, not under whatever is on screen when it arrives.
		this.activity = activity;
		this.questionId = questionId;
	}

	@Override
	public final void onSuccess(Object result) {
		if (result instanceof AudioExerciseModel && ((AudioExerciseModel) result).result != null) {
			ArrayList<AudioExerciseModel.AudioExercise> all = new ArrayList<AudioExerciseModel.AudioExercise>();
			// The map's keys are dropped; the sets are joined in the map's iteration order.
			for (ArrayList<AudioExerciseModel.AudioExercise> set : ((AudioExerciseModel) result).result.values()) {
				all.addAll(set);
			}
			// A later reply for the same question replaces the earlier list.
			activity.exercisesByQuestion.put(questionId, all);
		}
	}

	@Override
	public final void onFailure(Object error) {
		// Only String errors are shown; other failures are silent.
		if (error instanceof String) {
			ToastUtil.show((Context) activity, (String) error);
		}
	}
}
