/*
 * Runnable that dismisses the bind handler's loading dialog once a bind response arrives.
 */
package com.calsazo.education.network;

final class BindSuccessDismissTask implements Runnable {

	final BindHandler	handler;

	BindSuccessDismissTask(BindHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.dialog.dismiss();
	}
}
