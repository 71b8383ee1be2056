package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.data.ImageStatusDao;
import com.calsazo.network.NetworkUtil;

import java.util.ArrayList;

/**
 * 答案同步: fetches and stores the answers of the photos still being recognised, in the
 * background (QuestionApi answers on the calling thread). A refresh within a minute of the last
 * sync is skipped unless forced or reset.
 */
public final class SyncHelper {

	static final long MIN_INTERVAL = 60 * 1000;

	private static Context appContext;
	private static long lastSync;
	private static Thread running;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void start(Context context) {
		init(context);
		sync();
	}

	public static void refresh(Context context, boolean force) {
		init(context);
		if (force || System.currentTimeMillis() - lastSync >= MIN_INTERVAL) {
			sync();
		}
	}

	/** the next refresh syncs whatever the time */
	public static void reset() {
		lastSync = 0;
	}

	private static synchronized void sync() {
		if (appContext == null || (running != null && running.isAlive()) || !NetworkUtil.isNetworkAvailable(appContext)) {
			return;
		}
		lastSync = System.currentTimeMillis();
		final ArrayList<String> pending = ImageStatusDao.getPendingImageIds(appContext);
		if (pending.isEmpty()) {
			return;
		}
		running = new Thread(new Runnable() {
			@Override
			public void run() {
				QuestionApi api = new QuestionApi(appContext);
				api.setCallback(new ResultCallback() {
					@Override
					public void onSuccess(Object result) {
					}

					@Override
					public void onFailure(Object result) {
					}
				});
				for (String imageId : pending) {
					api.requestAnswers(imageId);
				}
			}
		});
		running.start();
	}
}
