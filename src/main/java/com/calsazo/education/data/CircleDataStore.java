/*
 * Reads and writes single posts in the circle post provider, always selecting by postId, so a
 * change reaches every stored row with that id whichever list stored it. Counters are changed by
 * reading the current value through AnswerDao.readInt and writing the new total back with
 * setCount.
 */
package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.CircleModel;

/**
 * 圈子帖子: the stored posts, changed in every list a post stands in.
 */
public final class CircleDataStore {

	private static final String BY_POST = "postId = ?";

	private CircleDataStore() {
	}

	/** a count column (postPraiseCount, postUpCount, ...) of the post, 0 when it isn't stored */
	public static int getCount(Context context, String postId, String column) {
		return AnswerDao.readInt(context, CircleModel.Columns.URI, column, BY_POST, postId);
	}

	public static void addPraise(Context context, String postId) {
		// A post with no stored row reads as 0, and the update that follows then matches no row.
		setCount(context, postId, CircleModel.Columns.POST_PRAISE_COUNT,
				getCount(context, postId, CircleModel.Columns.POST_PRAISE_COUNT) + 1);
	}

	public static void updateSupport(Context context, String postId, int isSupport) {
		ContentValues values = new ContentValues();
		values.put(CircleModel.Columns.IS_SUPPORT, isSupport);
		context.getContentResolver().update(CircleModel.Columns.URI, values, BY_POST, new String[] { postId });
	}

	/** one more, or with decrement one less (never below 0) */
	public static void updateCount(Context context, String postId, String column, boolean decrement) {
		int count = getCount(context, postId, column);
		// For a stored count of 3, decrement writes 2 and otherwise 4; a count of 0 with decrement
		// stays 0.
		setCount(context, postId, column, decrement ? Math.max(0, count - 1) : count + 1);
	}

	public static void deletePost(Context context, String postId) {
		context.getContentResolver().delete(CircleModel.Columns.URI, BY_POST, new String[] { postId });
	}

	/** the stored post, or null */
	public static CircleModel getCircle(Context context, String postId) {
		// Only postId and isSupport are queried, so the model's other fields keep their defaults;
		// indexes 0 and 1 follow this projection's order.
		Cursor cursor = context.getContentResolver().query(CircleModel.Columns.URI,
				new String[] { CircleModel.Columns.POST_ID, CircleModel.Columns.IS_SUPPORT }, BY_POST,
				new String[] { postId }, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			CircleModel model = new CircleModel();
			model.postId = cursor.getString(0);
			model.isSupport = cursor.getInt(1);
			return model;
		} finally {
			cursor.close();
		}
	}

	private static void setCount(Context context, String postId, String column, int count) {
		ContentValues values = new ContentValues();
		values.put(column, count);
		context.getContentResolver().update(CircleModel.Columns.URI, values, BY_POST, new String[] { postId });
	}
}
