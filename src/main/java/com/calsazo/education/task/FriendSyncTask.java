/*
 * Queries the phone rows of the contacts provider, ordered by primary sort key, and writes each
 * row's contact id, name, number, sort key, index letter and thumbnail through the friend URI. The
 * work runs in doInBackground with the first Context passed to execute, using its application
 * context for the resolver.
 */
package com.calsazo.education.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.calsazo.education.model.Friend;

import java.util.Locale;

/**
 * 通讯录同步: fills the friend table with the phone's contacts (one row a number, with its index
 * letter).
 */
public class FriendSyncTask extends AsyncTask<Context, Void, Void> {

	static final String[] PROJECTION = { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY,
			Phone.PHOTO_THUMBNAIL_URI };

	@Override
	protected Void doInBackground(Context... contexts) {
		Context context = contexts[0].getApplicationContext();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Phone.CONTENT_URI, PROJECTION, null, null, Phone.SORT_KEY_PRIMARY);
			while (cursor != null && cursor.moveToNext()) {
				// A null sort key counts as empty, which gives the letter #.
				String sortKey = cursor.getString(3) == null ? "" : cursor.getString(3);
				// The first character is upper-cased with Locale.US, and the letter is kept only
				// if it is A to Z. For example, "anna" gives A, and "9 lives" gives #.
				String letter = sortKey.isEmpty() ? "#" : sortKey.substring(0, 1).toUpperCase(Locale.US);
				ContentValues values = new ContentValues();
				values.put(Friend.Columns.CONTACT_ID, cursor.getLong(0));
				values.put(Friend.Columns.DISPLAY_NAME, cursor.getString(1));
				values.put(Friend.Columns.NUMBER, cursor.getString(2));
				values.put(Friend.Columns.SORT_KEY, sortKey);
				values.put(Friend.Columns.SORT_LETTERS, letter.matches("[A-Z]") ? letter : "#");
				values.put(Friend.Columns.PHOTO_THUMBNAIL_URI, cursor.getString(4));
				context.getContentResolver().insert(Friend.Columns.URI, values);
			}
		} catch (SecurityException e) {
			// no permission to read the contacts: the table stays empty
		} finally {
			// The cursor is closed whether the loop finishes, the permission check throws, or
			// anything else fails.
			if (cursor != null) cursor.close();
		}
		return null;
	}
}
