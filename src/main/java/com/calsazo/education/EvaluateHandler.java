/*
 * Answers the page's evaluate call by opening the special's comments.
 */
package com.calsazo.education;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 页面的“评论”: stops the page's media and opens the special's comments.
 */
final class EvaluateHandler implements BridgeHandler {
	final JsBridgeActivity activity;

	EvaluateHandler(JsBridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handler(String data, CallBackFunction function) {
		// Media is stopped first, so nothing keeps playing behind the comments screen.
		this.activity.stopMedia();
		VideoCommentActivity.start(this.activity, this.activity.specialId, this.activity.listPos, true);
		// The page's data is echoed back to the script as the reply.
		function.onCallBack("evaluate response data from Java " + data);
	}
}
