/*
 * Bridge handler that logs the share request, parses it with Gson into JsShareModel and hands it
 * to the static postShare, then replies with the echoed data. Malformed JSON throws from Gson
 * before postShare and the reply.
 */
package com.calsazo.education;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.calsazo.education.model.JsShareModel;
import com.calsazo.education.util.Logger;

final class ShareHandler implements BridgeHandler {
    final JsBridgeActivity activity;

    ShareHandler(JsBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        Logger.log("zt", "data:" + data);
        JsShareModel jsShareModel = (JsShareModel) new Gson().fromJson(data, JsShareModel.class);
        JsBridgeActivity.postShare(this.activity, jsShareModel);
        function.onCallBack("share response data from Java " + data);
    }
}
