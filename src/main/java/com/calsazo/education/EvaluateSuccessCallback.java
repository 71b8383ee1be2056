/*
 * Bridge callback that only writes the data string it receives to the log, tagged as the
 * evaluateSuccess callback, and changes no state.
 */
package com.calsazo.education;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.calsazo.education.util.Logger;

final class EvaluateSuccessCallback implements CallBackFunction {
    final JsBridgeActivity activity;

    EvaluateSuccessCallback(JsBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String data) {
        Logger.log("evaluateSuccess onCallBack", data);
    }
}
