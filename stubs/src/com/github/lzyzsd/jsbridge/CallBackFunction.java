/* Stand-in for the JsBridge library (no registry serves it): the reply function of one call. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
