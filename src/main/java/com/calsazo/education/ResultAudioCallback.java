/*
 * Receives the response of an audio exercise request for ResultActivity. A usable model is passed
 * to ResultActivity.applyAudioExercises, together with the type, map and index captured at
 * construction.
 */
package com.calsazo.education;

import android.content.Context;

import com.calsazo.education.model.AudioExerciseModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

import java.util.HashMap;

final class ResultAudioCallback implements ResultCallback {
    final ResultActivity activity;
    final int type;
    final HashMap map;
    final int index;

    ResultAudioCallback(ResultActivity activity, int type, HashMap map, int index) {
        super();
        this.activity = activity;
        this.type = type;
        this.map = map;
        this.index = index;
    }

    public final void onSuccess(Object result) {
        // A result that is not an AudioExerciseModel, or one whose result field is null, is
        // dropped silently and nothing is applied.
        if (result instanceof AudioExerciseModel) {
        	AudioExerciseModel exerciseModel = (AudioExerciseModel) result;
            if (exerciseModel.result != null) {
            	ResultActivity.applyAudioExercises(this.activity, this.type, exerciseModel, this.map, this.index);
            }
        }
    }

    public final void onFailure(Object error) {
        // Only String errors reach the user as a toast; failure objects of any other type are
        // ignored.
        if (error instanceof String) {
            ToastUtil.show((Context) activity, (String) error);
        }
    }

}
