/*
 * The TABLES array drives URI matching, table creation, the MIME type and the key columns insert
 * looks up, so adding one entry adds a table and its URI together. Queries register their URI for
 * change notices, so loaders on it reload after writes. Delete and update go straight to SQLite
 * and notify only when rows changed. Any change of database version drops and recreates every
 * table.
 */
package com.calsazo.education.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's local data: one SQLite database behind the authority com.calsazo.education, a table
 * per content URI. An insert of a row whose key columns match a stored row updates that row, so
 * what a reply stores twice stands once. Every change is announced on the table's URI.
 */
public class EducationProvider extends ContentProvider {

	static final String AUTHORITY = "com.calsazo.education";

	/** table name (= the URI's path), its columns, and the columns that identify a row */
	static final String[][] TABLES = {
			{ "problem", "id TEXT, image_uuid TEXT, image_url TEXT, status INTEGER DEFAULT 0,"
					+ " statusCode INTEGER DEFAULT 0, timeStamp INTEGER DEFAULT 0, content TEXT, kind INTEGER DEFAULT -1,"
					+ " hasNewAudio INTEGER DEFAULT 0, hasAudio INTEGER DEFAULT 0, isPay INTEGER DEFAULT 0,"
					+ " is_selected INTEGER DEFAULT 0, audioType INTEGER DEFAULT 0, isNew INTEGER DEFAULT 0, reason TEXT",
					"image_uuid" },
			{ "answer", "image_id TEXT, image_url_new TEXT, question_index INTEGER, kind INTEGER, questionAnswer TEXT,"
					+ " questionAnalysis TEXT, questionBody TEXT, questionHtml TEXT, questionId TEXT, question_score REAL,"
					+ " questionTags TEXT, update_timestamp INTEGER DEFAULT 0, id TEXT, audio_gold INTEGER DEFAULT 0,"
					+ " audio_duration INTEGER DEFAULT 0, audio_url TEXT, audio_status INTEGER DEFAULT 0,"
					+ " audio_has_comment INTEGER DEFAULT 0",
					"image_id question_index" },
			{ "image_cache", "image_uuid TEXT, cache TEXT, time_stamp INTEGER, is_ask INTEGER DEFAULT 0,"
					+ " is_request_audio INTEGER DEFAULT 0",
					"image_uuid" },
			{ "audio_buy", "audio_id TEXT, token TEXT, user_id TEXT, title TEXT, time_stamp INTEGER", "" },
			{ "upload_files", "image_uuid TEXT, local_path TEXT, status INTEGER DEFAULT 0, time_stamp INTEGER",
					"image_uuid" },
			{ "circle", "userId TEXT, userName TEXT, userAvatar TEXT, userGrade TEXT, userGender INTEGER DEFAULT 0,"
					+ " userSchool TEXT, postId TEXT, postContent TEXT, postPic TEXT, postTitle TEXT,"
					+ " postCommentCount INTEGER DEFAULT 0, postPraiseCount INTEGER DEFAULT 0, postCreateTime INTEGER DEFAULT 0,"
					+ " postUpCount INTEGER DEFAULT 0, lastmodify INTEGER DEFAULT 0, title TEXT, topType INTEGER DEFAULT 0,"
					+ " replyId TEXT, myReplyContent TEXT, status INTEGER DEFAULT 0, isTemp INTEGER DEFAULT 0,"
					+ " isSupport INTEGER DEFAULT 0, isBestReply INTEGER DEFAULT 0, is_friend TEXT, total INTEGER DEFAULT 0,"
					+ " circle_tag_id TEXT, isBest INTEGER DEFAULT 0, isBestUrl TEXT, bestReply TEXT, imageUrls TEXT",
					"postId status" },
			{ "friend", "status INTEGER DEFAULT 0, display_name TEXT, number TEXT, invite_type INTEGER DEFAULT 0,"
					+ " contact_id INTEGER, photo_thumbnail_uri TEXT, account_name TEXT, sort_letters TEXT, simple_spell TEXT,"
					+ " ch_name TEXT, whole_spell TEXT, sort_key TEXT, invite_sms_time_stamp INTEGER DEFAULT 0,"
					+ " merge_type INTEGER DEFAULT 0, user_id_new TEXT, login_name_new TEXT, profile_image_url_new TEXT,"
					+ " gender_new TEXT, edu_grade_new TEXT, edu_school_new TEXT, is_friend_new TEXT, is_quested_new TEXT",
					"" },
			{ "vip", "id TEXT, title TEXT, price TEXT, start_time INTEGER, end_time INTEGER, create_time INTEGER", "id" },
			{ "message_list", "id TEXT, type INTEGER DEFAULT 0, user_id TEXT, avatar TEXT, nickname TEXT, msg TEXT,"
					+ " content TEXT, time INTEGER DEFAULT 0, topic_id TEXT",
					"id type" },
			{ "video", "video_id TEXT, bg_type INTEGER DEFAULT 0, chapter_id INTEGER, cover TEXT, name TEXT,"
					+ " duration TEXT, comment_count INTEGER DEFAULT 0, description TEXT, url TEXT",
					"video_id bg_type" },
	};

	/**
	 * Match codes are the TABLES indexes, so table(uri) can index TABLES directly.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// Only the bare path is registered, so a URI with a row id appended, such as
		// .../problem/5, does not match and is rejected.
		for (int i = 0; i < TABLES.length; i++) {
			MATCHER.addURI(AUTHORITY, TABLES[i][0], i);
		}
	}

	private DatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	private static int table(Uri uri) {
		int match = MATCHER.match(uri);
		// UriMatcher answers NO_MATCH, which is -1, for an unknown path, hence the test for a
		// negative value.
		if (match < 0) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return match;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query(TABLES[table(uri)][0], projection, selection,
				selectionArgs, null, null, sortOrder);
		// Registers this cursor for change notices on the same URI, which insert, delete and
		// update send.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// For example, the vip URI answers vnd.android.cursor.dir/vnd.com.calsazo.education.vip;
		// each table gets the dir type because no single-row URI is registered.
		return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + TABLES[table(uri)][0];
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String[] table = TABLES[table(uri)];
		SQLiteDatabase db = helper.getWritableDatabase();
		long id = -1;
		// The key string is split on spaces, so "image_id question_index" gives two keys. An empty
		// key string gives none, so audio_buy and friend add a new row on each insert.
		String[] keys = table[2].isEmpty() ? new String[0] : table[2].split(" ");
		String[] keyArgs = new String[keys.length];
		StringBuilder where = new StringBuilder();
		for (int i = 0; i < keys.length; i++) {
			// If any key column is missing or null in the values, keyArgs is set to null and no
			// lookup runs, so the row is inserted fresh and never matched on a partial key.
			if (values == null || values.get(keys[i]) == null) {
				keyArgs = null;
				break;
			}
			// Keys are bound as text; a column with INTEGER affinity, such as question_index,
			// converts the bound text to a number before comparing.
			keyArgs[i] = values.getAsString(keys[i]);
			where.append(i == 0 ? "" : " AND ").append(keys[i]).append(" = ?");
		}
		if (keys.length > 0 && keyArgs != null) {
			Cursor stored = db.query(table[0], new String[] { "_id" }, where.toString(), keyArgs, null, null, null);
			try {
				// If several stored rows share the key, only the first one returned gets updated.
				if (stored.moveToFirst()) {
					id = stored.getLong(0);
				}
			} finally {
				stored.close();
			}
		}
		if (id >= 0) {
			// The update writes every value given, key columns included, and keeps the row's _id,
			// so the URI returned points at the row that already existed.
			db.update(table[0], values, "_id = ?", new String[] { String.valueOf(id) });
		} else {
			id = db.insert(table[0], null, values == null ? new ContentValues() : values);
		}
		// SQLiteDatabase.insert answers -1 when the row can't be written; then no notice is sent
		// and the caller gets null.
		if (id < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(TABLES[table(uri)][0], selection, selectionArgs);
		// A delete that matched nothing sends no notice, so no loader reloads for it.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(TABLES[table(uri)][0], values, selection, selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	static final class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// Version 1; raising it runs onUpgrade, which drops every table, so all stored rows
			// are lost.
			super(context, "education.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String[] table : TABLES) {
				// Each table gets an _id key ahead of its listed columns; insert's lookup reads
				// _id and its update matches on it.
				db.execSQL("CREATE TABLE " + table[0] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + table[1] + ")");
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			for (String[] table : TABLES) {
				db.execSQL("DROP TABLE IF EXISTS " + table[0]);
			}
			onCreate(db);
		}
	}
}
