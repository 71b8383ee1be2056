/*
 * Stand-in for Apache Cordova 2.x's DroidGap (not served by any registry under this name): an
 * Activity that hosts the page in a CordovaWebView. Only what the app calls: appView,
 * setIntegerProperty, loadUrl, sendJavascript, getActivity. The page calls the app through the
 * plug-ins res/xml/config.xml names (see PluginManager).
 */
package org.apache.cordova;

import android.app.Activity;

public class DroidGap extends Activity {

	/** the page's view; a subclass may set it from its own layout before loadUrl */
	protected CordovaWebView appView;

	/** Cordova kept these settings ("loadUrlTimeoutValue", "splashscreen", ...) in the intent */
	public void setIntegerProperty(String name, int value) {
		getIntent().putExtra(name, value);
	}

	public void loadUrl(String url) {
		if (appView == null) {
			appView = new CordovaWebView(this);
			setContentView(appView);
		}
		appView.loadUrl(url);
	}

	/** runs the script in the page, on the UI thread whichever thread asks */
	public void sendJavascript(final String statement) {
		if (appView == null) {
			return;
		}
		appView.post(new Runnable() {
			@Override
			public void run() {
				appView.evaluateJavascript(statement, null);
			}
		});
	}

	public Activity getActivity() {
		return this;
	}
}
