/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), written from the app's calls.
 * It asks no server and downloads nothing: every check reports "no update" unless a test has set one
 * (setTestUpdate, with the apk it counts as downloaded). A found update goes to the listener, or
 * without one, while the popup is on, to a plain dialog offering the install.
 */
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;
	private static boolean autoPopup = true;
	private static UpdateResponse update;
	private static File apk;

	/** tests only: the update the next checks find (null: none) and its downloaded apk (or null) */
	public static void setTestUpdate(UpdateResponse response, File downloadedApk) {
		update = response;
		apk = downloadedApk;
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		check(context, autoPopup);
	}

	/** the check on any network */
	public static void forceUpdate(Context context) {
		check(context, autoPopup);
	}

	/** the check that downloads a found update without asking */
	public static void silentUpdate(Context context) {
		check(context, false);
	}

	/** the apk of the update once downloaded, else null */
	public static File downloadedFile(Context context, UpdateResponse response) {
		return response != null && response == update ? apk : null;
	}

	public static void startInstall(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static void check(final Context context, boolean popup) {
		final UpdateResponse found = update;
		if (listener != null) {
			listener.onUpdateReturned(found != null ? 0 : 1, found);
		} else if (popup && found != null && context instanceof Activity) {
			new AlertDialog.Builder(context).setTitle("发现新版本 " + found.version).setMessage(found.updateLog)
					.setNegativeButton("以后再说", null)
					.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							File file = downloadedFile(context, found);
							if (file != null) startInstall(context, file);
						}
					}).show();
		}
	}
}
