/* Stand-in for the JsBridge library (no registry serves it): answers calls to names nobody registered. */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) function.onCallBack("DefaultHandler response data");
    }
}
