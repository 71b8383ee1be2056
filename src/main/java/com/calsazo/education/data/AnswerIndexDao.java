package com.calsazo.education.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 选中的答案: which of a photo's answers the user last picked, by image id (-1 before any pick).
 */
public final class AnswerIndexDao {

	private AnswerIndexDao() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("answer_index", Context.MODE_PRIVATE);
	}

	/** the first answer is picked */
	public static void initIndex(Context context, String imgUuid) {
		saveIndex(context, imgUuid, 0);
	}

	public static void saveIndex(Context context, String imgUuid, int index) {
		prefs(context).edit().putInt(imgUuid, index).commit();
	}

	public static int getIndex(Context context, String imgUuid) {
		return prefs(context).getInt(imgUuid, -1);
	}
}
