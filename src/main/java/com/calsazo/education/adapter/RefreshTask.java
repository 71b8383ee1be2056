package com.calsazo.education.adapter;

import com.calsazo.education.model.PraiseRequest;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimerTask;

/**
 * Every 4 s: sends the praises tapped since the last batch (postId and count) in one request.
 * The adapter clears both buffers when the request answers.
 */
final class RefreshTask extends TimerTask {
	final CircleListAdapter host;

	RefreshTask(CircleListAdapter adapter) {
		this.host = adapter;
	}

	@Override
	public final void run() {
		this.host.handler.post(new Runnable() {
			public void run() {
				if (host.praiseCounts.isEmpty() || !host.pendingPraises.isEmpty()) {
					return;
				}
				for (Map.Entry<String, Integer> entry : host.praiseCounts.entrySet()) {
					host.pendingPraises.add(new PraiseRequest(entry.getKey(), entry.getValue().intValue()));
				}
				host.sendPraises(host.mContext, new ArrayList<PraiseRequest>(host.pendingPraises));
			}
		});
	}
}
