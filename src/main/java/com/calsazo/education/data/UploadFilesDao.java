/*
 * Queries and changes the upload-files provider by its status column: failed ids and counts, the
 * recognising count, moving a photo to uploading, and clearing the failed rows. ids is the shared
 * query that ImageStatusDao also uses for the photos being recognised.
 */
package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.UploadFiles;

import java.util.ArrayList;

/**
 * 上传记录: the photos whose upload failed or whose answers are still being looked for.
 */
public final class UploadFilesDao {

	private static final String BY_STATUS = "status = ?";

	private UploadFilesDao() {
	}

	public static ArrayList<String> getFailedIds(Context context) {
		return ids(context, UploadFiles.Columns.STATUS_FAILED);
	}

	public static void markUploading(Context context, String id) {
		ContentValues values = new ContentValues();
		// Moving a row to uploading takes it out of getFailedIds, getFailedCount and
		// deleteAllFailed, because each of them matches only the failed status.
		values.put(UploadFiles.Columns.STATUS, UploadFiles.Columns.STATUS_UPLOADING);
		context.getContentResolver().update(UploadFiles.Columns.URI, values, "image_uuid = ?", new String[] { id });
	}

	public static int getFailedCount(Context context) {
		return AnswerDao.count(context, UploadFiles.Columns.URI, BY_STATUS,
				String.valueOf(UploadFiles.Columns.STATUS_FAILED));
	}

	public static int getRecognizingCount(Context context) {
		return AnswerDao.count(context, UploadFiles.Columns.URI, BY_STATUS,
				String.valueOf(UploadFiles.Columns.STATUS_RECOGNIZING));
	}

	public static void deleteAllFailed(Context context) {
		context.getContentResolver().delete(UploadFiles.Columns.URI, BY_STATUS,
				new String[] { String.valueOf(UploadFiles.Columns.STATUS_FAILED) });
	}

	/** the image ids of the photos in that state, oldest first */
	static ArrayList<String> ids(Context context, int status) {
		ArrayList<String> ids = new ArrayList<String>();
		// Returns an empty list, never null, when the provider gives no cursor or no row matches;
		// the cursor is closed in the finally block either way.
		Cursor cursor = context.getContentResolver().query(UploadFiles.Columns.URI,
				new String[] { UploadFiles.Columns.IMAGE_UUID }, BY_STATUS, new String[] { String.valueOf(status) },
				UploadFiles.Columns.TIME_STAMP + " ASC");
		if (cursor == null) {
			return ids;
		}
		try {
			while (cursor.moveToNext()) {
				ids.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return ids;
	}
}
