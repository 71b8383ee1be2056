package com.calsazo.util;

import com.calsazo.education.util.Logger;
import com.github.lzyzsd.jsbridge.IDebug;

/**
 * 调试日志: the JS bridge's debug hook (BridgeWebView.setIDebug); what the bridge reports goes to
 * the one logger, util.Logger.
 */
public class DebugLogger implements IDebug {

	@Override
	public void d(String tag, String msg) {
		Logger.d(tag, msg);
	}
}
