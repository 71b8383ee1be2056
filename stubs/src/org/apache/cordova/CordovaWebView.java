/*
 * Stand-in for Apache Cordova 2.x's CordovaWebView: a WebView with JavaScript on, links kept in
 * the view, and the bridge the page calls the app through: window.cordovaNative.exec(service,
 * action, argsJson) (a PluginManager).
 */
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaWebView extends WebView {

	public CordovaWebView(Context context) {
		super(context);
		init(context);
	}

	public CordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient());
		addJavascriptInterface(new PluginManager(context), "cordovaNative");
	}
}
