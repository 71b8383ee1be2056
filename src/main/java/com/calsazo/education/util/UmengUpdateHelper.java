/*
 * Picks how the Umeng update agent checks for a new version from a policy string, and reads the
 * installed version code. Only update_must turns off auto popup and installs AppUpdateListener,
 * which leads to the non-cancelable install dialog.
 */
package com.calsazo.education.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.update.UmengUpdateAgent;

public class UmengUpdateHelper {
	static final String	TAG	= UmengUpdateHelper.class.getName();

	public static void applyUpdatePolicy(final Context context, String updateMode) {
		Logger.info(TAG, "update policy:" + updateMode);
		// A null or empty policy behaves like update_default; an unrecognised string does nothing.
		if(TextUtils.isEmpty(updateMode)) {
			UmengUpdateAgent.update(context);
		} else if(updateMode.equals("update_default")) {
			UmengUpdateAgent.update(context);
		} else if(updateMode.equals("update_3G_And_Wifi")) {
			UmengUpdateAgent.forceUpdate(context);
		} else if(updateMode.equals("update_silent")) {
			UmengUpdateAgent.silentUpdate(context);
		} else if(updateMode.equals("update_must")) {
			UmengUpdateAgent.setUpdateAutoPopup(false); // 设置手动触发更新
			UmengUpdateAgent.setUpdateListener(new AppUpdateListener(context));
			UmengUpdateAgent.update(context);
		}

	}

	public static int getVersionCode(Context context) {

		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch(PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
