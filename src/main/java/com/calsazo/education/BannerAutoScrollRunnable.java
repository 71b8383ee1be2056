/*
 * Loops on its own thread until the activity's running flag turns false, polling ready every 300
 * ms while not ready; an interrupt during either sleep ends the loop.
 */
package com.calsazo.education;

/**
 * 入口页 banner 自动翻页: while the screen runs, every 3 seconds the next page.
 */
final class BannerAutoScrollRunnable implements Runnable {
	final EnterActivity activity;

	BannerAutoScrollRunnable(EnterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.running) {
			if (activity.ready) {
				try {
					Thread.sleep(3000L);
				} catch (InterruptedException e) {
					return;
				}
				activity.advanceBannerIndex();
				// running is checked again because it may have turned false during the
				// three-second sleep.
				if (activity.running) activity.handler.sendEmptyMessage(0);
			} else {
				try {
					Thread.sleep(300L);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
