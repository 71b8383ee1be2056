/*
 * Stand-in for Apache Cordova's plug-in bridge: the page calls
 * cordovaNative.exec(service, action, argsJson) and gets back {"ok":true,"result":...} or
 * {"ok":false,"error":"..."}. The service names and classes come from res/xml/config.xml
 * (<plugin name="..." value="class"/>), as in Cordova 2.x.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * Each call is answered at once: the service's class is read from config.xml, created on first use
 * and kept, and the returned text carries the result. Cordova's exec instead takes a callback id
 * and answers the page later through callbacks.
 */
public class PluginManager {

	private final Context context;
	private HashMap<String, String> classes;
	private final HashMap<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

	public PluginManager(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public String exec(String service, String action, String args) {
		JSONObject reply = new JSONObject();
		try {
			CordovaPlugin plugin = getPlugin(service);
			if (plugin == null) {
				throw new IllegalArgumentException("no plug-in " + service);
			}
			Object result = plugin.execute(action, new JSONArray(args == null || args.length() == 0 ? "[]" : args));
			reply.put("ok", true);
			reply.put("result", result == null ? JSONObject.NULL : result);
		} catch (Exception e) {
			try {
				reply.put("ok", false);
				reply.put("error", String.valueOf(e));
			} catch (org.json.JSONException ignored) {
			}
		}
		return reply.toString();
	}

	synchronized CordovaPlugin getPlugin(String service) throws Exception {
		if (classes == null) {
			classes = readConfig();
		}
		CordovaPlugin plugin = plugins.get(service);
		if (plugin == null && classes.containsKey(service)) {
			plugin = (CordovaPlugin) Class.forName(classes.get(service)).newInstance();
			plugin.cordova = (Activity) context;
			plugins.put(service, plugin);
		}
		return plugin;
	}

	private HashMap<String, String> readConfig() throws Exception {
		HashMap<String, String> found = new HashMap<String, String>();
		int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
		if (id == 0) {
			return found;
		}
		XmlResourceParser parser = context.getResources().getXml(id);
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
				found.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
			}
		}
		parser.close();
		return found;
	}
}
