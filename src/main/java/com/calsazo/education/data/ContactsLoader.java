package com.calsazo.education.data;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.model.Friend;

/**
 * 手机通讯录: the phone's contacts as the app's friend table keeps them (FriendSyncTask fills it),
 * with their invite state and app user, by sort key.
 */
public final class ContactsLoader extends CursorLoader {

	/** what the row's letter, number, name, photo and invite button show */
	public static final String[] COLUMNS = { Friend.Columns.SORT_LETTERS, Friend.Columns.NUMBER,
			Friend.Columns.DISPLAY_NAME, Friend.Columns.PHOTO_THUMBNAIL_URI, Friend.Columns.CONTACT_ID };

	private static final String[] PROJECTION = { Friend.Columns._ID, COLUMNS[0], COLUMNS[1], COLUMNS[2], COLUMNS[3],
			COLUMNS[4], Friend.Columns.INVITE_TYPE, Friend.Columns.USER_ID_NEW };

	public ContactsLoader(Context context) {
		super(context, Friend.Columns.URI, PROJECTION, null, null, Friend.Columns.SORT_KEY);
	}
}
