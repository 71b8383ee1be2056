/*
 * Bridge callback that logs the received data under the zt tag with a "data:" prefix and has no
 * other effect.
 */
package com.calsazo.education;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.calsazo.education.util.Logger;

final class LogDataCallback implements CallBackFunction {
    final JsBridgeActivity activity;

    LogDataCallback(JsBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String data) {
        Logger.log("zt", "data:" + data);
    }
}
