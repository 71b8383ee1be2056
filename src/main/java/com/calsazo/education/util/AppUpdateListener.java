/*
 * Handles the update check result after UmengUpdateHelper's update_must mode has installed this
 * listener. On status 0 it marks an update as showing. It then either shows a non-cancelable
 * install dialog for an APK that is already downloaded, or falls back to a silent background
 * download. Other statuses do nothing.
 */
package com.calsazo.education.util;

import android.app.Activity;
import android.content.Context;

import com.calsazo.education.widget.SubjectRefreshListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

final class AppUpdateListener implements UmengUpdateListener {

	final Context context;

	AppUpdateListener(Context context) {
		this.context = context;
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse updateInfo) {
		switch(status) {
			case 0:
				// Set before the file check, so the flag is true on both branches.
				ActivityFlags.updateShowing = true;
				File apkFile = UmengUpdateAgent.downloadedFile(context, updateInfo);
				if(apkFile != null) {
					Logger.info(UmengUpdateHelper.TAG, "apk file path:" + apkFile.getAbsolutePath());
					SubjectRefreshListener dialog = new SubjectRefreshListener(context, updateInfo, new ApkInstallDialogListener(this, apkFile));
					dialog.setCancelable(false);
					// The dialog is shown only for an Activity that is not finishing; any other
					// kind of context leaves it unshown.
					if(context instanceof Activity) {
						if(!((Activity)context).isFinishing()) dialog.show();
					}
				} else { // 安装包尚未下载
					// Auto popup is turned back on and this listener is removed, so the result of
					// the silent download is not routed back here.
					UmengUpdateAgent.setUpdateAutoPopup(true);
					UmengUpdateAgent.setUpdateListener(null);
					UmengUpdateAgent.silentUpdate(context); // 以静默方式下载更新
				}
				break;
		}
	}
}
