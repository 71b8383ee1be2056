package com.calsazo.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 界面状态
 */
public class ActivityStateUtil {

	/** whether the top activity of this app's task has the given simple class name */
	public static boolean isTopActivity(Context context, String simpleClassName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return false;
		}
		ComponentName top = tasks.get(0).topActivity;
		return top.getClassName().endsWith("." + simpleClassName);
	}
}
