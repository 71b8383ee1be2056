/*
 * Bridge callback that writes the returned data string to the log under a cancelFullScreenBoard
 * tag and does nothing else.
 */
package com.calsazo.education;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.calsazo.education.util.Logger;

final class CancelFullScreenBoardCallback implements CallBackFunction {
    final JsBridgeActivity activity;

    CancelFullScreenBoardCallback(JsBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String data) {
        Logger.log("cancelFullScreenBoard onCallBack", data);
    }
}
