package com.calsazo.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public final class FileUtil {

	/** creates the named folder on external storage, when it is mounted */
	public static File createDir(String name) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
