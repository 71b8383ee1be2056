/*
 * Stops the activity's media, then opens the exercise-book detail screen for the exercisesId in
 * the page's JSON. Bad JSON or a missing key only prints a stack trace, and the reply to the page
 * still goes out.
 */
package com.calsazo.education;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

final class ToExercisesHandler implements BridgeHandler {
    final JsBridgeActivity activity;

    ToExercisesHandler(JsBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        // Media is stopped before parsing, so it stays stopped even when the JSON is bad and no
        // screen opens.
        this.activity.stopMedia();
        try {
            JSONObject json = new JSONObject(data);
            String exercisesId = json.getString("exercisesId");
            ExerciseBookDetailActivity.start((Activity) this.activity.context, exercisesId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        function.onCallBack("toExercises response data from Java " + data);
    }
}
