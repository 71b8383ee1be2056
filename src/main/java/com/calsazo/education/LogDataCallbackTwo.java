/*
 * Bridge callback that writes the data it receives to the log under the zt tag, prefixed with
 * "data:", and does nothing more.
 */
package com.calsazo.education;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.calsazo.education.util.Logger;

final class LogDataCallbackTwo implements CallBackFunction {
    final JsBridgeActivity activity;

    LogDataCallbackTwo(JsBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String data) {
        Logger.log("zt", "data:" + data);
    }
}
