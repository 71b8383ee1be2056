package com.calsazo.education.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识
 */
public final class DeviceUtils {

	/** an id is valid when it is non-empty and not all zeros */
	public static boolean isValidId(String id) {
		return !TextUtils.isEmpty(id) && !id.matches("0*");
	}

	/** the device's Android id, or a random one where the device gives none */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return isValidId(id) ? id : UUID.randomUUID().toString().replace("-", "");
	}
}
