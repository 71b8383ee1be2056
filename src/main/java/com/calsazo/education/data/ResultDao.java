package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.model.Problem;

/**
 * 答案已读: opening a photo's result takes its new mark off.
 */
public final class ResultDao {

	private ResultDao() {
	}

	public static void markRead(Context context, String imgUuid) {
		ContentValues values = new ContentValues();
		values.put(Problem.Columns.IS_NEW, 0);
		context.getContentResolver().update(Problem.Columns.URI, values, "image_uuid = ?", new String[] { imgUuid });
	}
}
