/*
 * Shows an update notice built from an UpdateResponse: the version goes into the title and its log
 * into the message. Each button reports its choice to the DialogResultListener, 0 for later and 1
 * for install.
 */
package com.calsazo.education.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.umeng.update.UpdateResponse;

/**
 * 更新提示: the new version and what it changes, with 以后再说 (0) and 立即安装 (1).
 */
public class SubjectRefreshListener extends AlertDialog {

	public SubjectRefreshListener(Context context, UpdateResponse update, final DialogResultListener listener) {
		super(context);
		setTitle("发现新版本 " + update.version);
		setMessage(update.updateLog);
		setButton(BUTTON_NEGATIVE, "以后再说", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener is called without a null check, so it must not be null.
				listener.onResult(0);
			}
		});
		setButton(BUTTON_POSITIVE, "立即安装", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onResult(1);
			}
		});
	}
}
