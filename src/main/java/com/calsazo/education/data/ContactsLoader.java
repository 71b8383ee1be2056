package com.calsazo.education.data;

import android.content.Context;
import android.provider.ContactsContract;
import android.support.v4.content.CursorLoader;

/**
 * 手机通讯录: the phone numbers in the phone's contacts, by sort key.
 */
public final class ContactsLoader extends CursorLoader {

	/** what the row's letter, number, name, photo and invite button show */
	public static final String[] COLUMNS = { ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
			ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID };

	private static final String[] PROJECTION = { ContactsContract.CommonDataKinds.Phone._ID, COLUMNS[0], COLUMNS[1],
			COLUMNS[2], COLUMNS[3], COLUMNS[4] };

	public ContactsLoader(Context context) {
		super(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
	}
}
