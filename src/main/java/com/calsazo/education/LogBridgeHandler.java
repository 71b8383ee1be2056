/*
 * Writes the page's "name" and "log" JSON fields to the log under the JSBridge tag, then replies
 * to the page with text that echoes the raw data.
 */
package com.calsazo.education;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.calsazo.education.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class LogBridgeHandler implements BridgeHandler {
    final JsBridgeActivity activity;

    LogBridgeHandler(JsBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        // Malformed JSON or a missing key only prints a stack trace; the reply below still goes
        // out.
        try {
            JSONObject object = new JSONObject(data);
            Logger.log("JSBridge", "name : " + object.getString("name") + ", log : " + object.getString("log"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        function.onCallBack("log response data from Java " + data);
    }
}
