/*
 * Stand-in for Apache Cordova's plug-in base: a class named in res/xml/config.xml that carries out
 * the page's calls for the hosting activity.
 */
package org.apache.cordova;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class CordovaPlugin {

	/** the activity hosting the page */
	public Activity cordova;

	/**
	 * Carries out one call of the page, on the bridge's thread (not the UI thread), and returns
	 * what the page gets back (a JSONObject, JSONArray, String, number, or null).
	 */
	public abstract Object execute(String action, JSONArray args) throws JSONException;
}
