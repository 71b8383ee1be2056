package com.calsazo.education.data;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the upload records and tells the screen, on the main thread, how many uploads failed.
 */
public final class UploadObserver extends ContentObserver {

	private final Context context;
	private final UploadStatusBackForUi callback;

	public UploadObserver(Context context, UploadStatusBackForUi callback) {
		super(new Handler(Looper.getMainLooper()));
		this.context = context.getApplicationContext();
		this.callback = callback;
	}

	@Override
	public void onChange(boolean selfChange) {
		callback.uploadStatus(UploadFilesDao.getFailedCount(context));
	}
}
