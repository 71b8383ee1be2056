/*
 * Stops the activity's media and opens TeacherDetailActivity with the page's teacherId as the
 * teacher_id extra, then replies to the page with the echoed data.
 */
package com.calsazo.education;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

final class ToTeacherDetailHandler implements BridgeHandler {
    final JsBridgeActivity activity;

    ToTeacherDetailHandler(JsBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        // stopMedia runs first, so playback ends even when parsing fails and no screen opens.
        this.activity.stopMedia();
        try {
            // getString throws JSONException for a missing teacherId; the catch only prints it,
            // and the reply below still goes out.
            JSONObject json = new JSONObject(data);
            String teacherId = json.getString("teacherId");
            Intent intent = new Intent(this.activity.context, TeacherDetailActivity.class);
            intent.putExtra("teacher_id", teacherId);
            this.activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        function.onCallBack("toTeacherDetail response data from Java " + data);
    }
}
