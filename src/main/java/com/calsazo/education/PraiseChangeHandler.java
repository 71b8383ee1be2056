/*
 * Bridge handler that logs the page's data, then passes its praiseStatus, together with the
 * activity's listPos, to the static notifySpecialListChanged. It always replies to the page,
 * echoing the data.
 */
package com.calsazo.education;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.calsazo.education.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class PraiseChangeHandler implements BridgeHandler {
    final JsBridgeActivity activity;

    PraiseChangeHandler(JsBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        Logger.log("zt", "registerPraiseChange:" + data);
        try {
            JSONObject object = new JSONObject(data);
            // A missing praiseStatus or bad JSON skips the notify call and only prints a stack
            // trace.
            JsBridgeActivity.notifySpecialListChanged(this.activity.listPos, object.getInt("praiseStatus"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        function.onCallBack("praiseChange response data from Java " + data);
    }
}
