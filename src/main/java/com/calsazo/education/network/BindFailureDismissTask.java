/*
 * Runnable that dismisses the bind handler's loading dialog after a failed bind request.
 */
package com.calsazo.education.network;

final class BindFailureDismissTask implements Runnable {

	final BindHandler	handler;

	BindFailureDismissTask(BindHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.dialog.dismiss();
	}
}
