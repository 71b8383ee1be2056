/*
 * Bridge handler that reads id, url, paused and currentTime from the page's JSON and opens the
 * full-screen board with them, passing 1 as the last argument. A parse failure only prints the
 * stack trace. The reply that echoes the request data is sent in either case.
 */
package com.calsazo.education;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.calsazo.education.util.FullScreenBoardUtil;
import com.calsazo.education.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class FullScreenBoardHandler implements BridgeHandler {
    final JsBridgeActivity activity;

    FullScreenBoardHandler(JsBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        try {
            JSONObject object = new JSONObject(data);
            // Each getter throws JSONException when its key is missing, and that skips the open
            // call entirely.
            String mediaId = object.getString("id");
            String url = object.getString("url");
            boolean paused = object.getBoolean("paused");
            long currentTime = object.getLong("currentTime");
            Logger.log("zt", "paused:" + paused);
            FullScreenBoardUtil.openFullScreenBoard(this.activity, url, mediaId, paused, currentTime, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        function.onCallBack("fullScreenBoard response data from Java " + data);
    }
}
