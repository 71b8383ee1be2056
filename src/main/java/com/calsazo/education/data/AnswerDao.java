package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calsazo.education.model.Answer;
import com.calsazo.education.model.Problem;

/**
 * 题目记录: the problem rows the history list shows, one per photo (image_uuid).
 */
public final class AnswerDao {

	private static final String BY_IMAGE = "image_uuid = ?";

	private AnswerDao() {
	}

	/** leaving the history screen ends its selection: no problem stays selected */
	public static void update(Context context) {
		if (context == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(Problem.Columns.IS_SELECTED, 0);
		context.getContentResolver().update(Problem.Columns.URI, values, "is_selected = ?", new String[] { "1" });
	}

	public static String getImageUrl(Context context, String imgUuid) {
		return readString(context, Problem.Columns.URI, Problem.Columns.IMAGE_URL, BY_IMAGE, imgUuid);
	}

	public static int getNewAudioFlag(Context context, String imgUuid) {
		return readInt(context, Problem.Columns.URI, Problem.Columns.HAS_NEW_AUDIO, BY_IMAGE, imgUuid);
	}

	/** status: 0 not stored yet, 1 new, 2 shown, 3 read */
	public static int getState(Context context, String imgUuid) {
		return readInt(context, Problem.Columns.URI, Problem.Columns.STATUS, BY_IMAGE, imgUuid);
	}

	/** the search result: 200 answers found, 400/500 none found, 0 not stored yet */
	public static int queryStatus(Context context, String imgUuid) {
		return readInt(context, Problem.Columns.URI, Problem.Columns.STATUS_CODE, BY_IMAGE, imgUuid);
	}

	public static void updateStatus(Context context, String imgUuid, int status) {
		put(context, imgUuid, Problem.Columns.STATUS, status);
	}

	public static void updateSelected(Context context, String imgUuid, int selected) {
		put(context, imgUuid, Problem.Columns.IS_SELECTED, selected);
	}

	public static void markHasAudio(Context context, String imgUuid) {
		put(context, imgUuid, Problem.Columns.HAS_AUDIO, 1);
	}

	public static void markBought(Context context, String imgUuid) {
		put(context, imgUuid, Problem.Columns.IS_PAY, 1);
	}

	/** the audio answers of the photo count as not yet commented on */
	public static void resetComment(Context context, String imgUuid) {
		ContentValues values = new ContentValues();
		values.put(Answer.Columns.AUDIO_HAS_COMMENT, 0);
		context.getContentResolver().update(Answer.Columns.URI, values, "image_id = ?",
				new String[] { imgUuid.replaceAll("'", "") });
	}

	/**
	 * Stores the photo's problem row (from, where the photo came from, isn't kept). With fresh
	 * false the stored content and new mark are kept. A new row is stamped now.
	 */
	public static void saveQuestion(Context context, String imageId, String imageUrl, String from, int status,
			int statusCode, int kind, boolean fresh, String content, String id) {
		ContentValues values = new ContentValues();
		values.put(Problem.Columns.IMAGE_UUID, imageId);
		values.put(Problem.Columns.IMAGE_URL, imageUrl);
		values.put(Problem.Columns.STATUS, status);
		values.put(Problem.Columns.STATUS_CODE, statusCode);
		values.put(Problem.Columns.KIND, kind);
		values.put(Problem.Columns.ID, id);
		if (fresh) {
			values.put(Problem.Columns.CONTENT, content);
			values.put(Problem.Columns.IS_NEW, 1);
		}
		if (readString(context, Problem.Columns.URI, Problem.Columns.IMAGE_UUID, BY_IMAGE, imageId) == null) {
			values.put(Problem.Columns.TIME_STAMP, System.currentTimeMillis());
		}
		context.getContentResolver().insert(Problem.Columns.URI, values);
	}

	private static void put(Context context, String imgUuid, String column, int value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		context.getContentResolver().update(Problem.Columns.URI, values, BY_IMAGE, new String[] { imgUuid });
	}

	/** the column of the first matching row, or null */
	static String readString(Context context, Uri uri, String column, String selection, String... args) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, selection, args, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** the column of the first matching row, or 0 */
	static int readInt(Context context, Uri uri, String column, String selection, String... args) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, selection, args, null);
		if (cursor == null) {
			return 0;
		}
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** how many rows match */
	static int count(Context context, Uri uri, String selection, String... args) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_id" }, selection, args, null);
		if (cursor == null) {
			return 0;
		}
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}
}
