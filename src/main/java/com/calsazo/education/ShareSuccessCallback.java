/*
 * Bridge callback that only writes the received data to the log with the shareSuccess onCallBack
 * tag.
 */
package com.calsazo.education;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.calsazo.education.util.Logger;

final class ShareSuccessCallback implements CallBackFunction {
    final JsBridgeActivity activity;

    ShareSuccessCallback(JsBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String data) {
        Logger.log("shareSuccess onCallBack", data);
    }
}
