/*
 * Stand-in for the JsBridge library's BridgeWebView (no registry serves it): a WebView that keeps
 * named handlers. The page calls one through the JavaScript object "WebViewJavascriptBridge":
 * send(handlerName, data, callbackId) runs the handler on the main thread with the page's data and
 * a reply function that hands the reply back to the page's _reply(callbackId, data).
 * callHandler(name, data, callback) calls the page's _handle(name, data) and gives its answer to
 * the callback.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    public static final String BRIDGE_NAME = "WebViewJavascriptBridge";

    final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    BridgeHandler defaultHandler = new DefaultHandler();
    IDebug debug;
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageBridge(), BRIDGE_NAME);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void setIDebug(IDebug debug) {
        this.debug = debug;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    /** calls the page's handler with the data; its answer goes to the callback */
    public void callHandler(String handlerName, String data, final CallBackFunction callback) {
        log("callHandler " + handlerName + " " + data);
        evaluateJavascript("window." + BRIDGE_NAME + "&&" + BRIDGE_NAME + "._handle(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) callback.onCallBack(value);
            }
        });
    }

    void dispatch(String handlerName, String data, final String callbackId) {
        log("handler " + handlerName + " " + data);
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) handler = defaultHandler;
        if (handler == null) return;
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String reply) {
                if (callbackId == null || callbackId.isEmpty()) return;
                evaluateJavascript("window." + BRIDGE_NAME + "&&" + BRIDGE_NAME + "._reply(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(reply) + ")", null);
            }
        });
    }

    void log(String message) {
        if (debug != null) debug.d("JsBridge", message);
    }

    /** what the page sees as window.WebViewJavascriptBridge */
    public final class PageBridge {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
