/*
 * Bridge handler that shows the dataMsg field of the page's failure JSON as a toast, then replies
 * with the echoed data. Gson parse errors are not caught here, so malformed data ends the call
 * before the reply.
 */
package com.calsazo.education;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.calsazo.education.model.JsRequestFailModel;
import com.calsazo.util.ToastUtil;

final class ShareFailHandler implements BridgeHandler {
    final JsBridgeActivity activity;

    ShareFailHandler(JsBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handler(String data, CallBackFunction function) {
        ToastUtil.show(this.activity.context, ((JsRequestFailModel) new Gson().fromJson(data, JsRequestFailModel.class)).dataMsg);
        function.onCallBack("share response data from Java " + data);
    }
}
