package com.calsazo.education.provider;

import com.calsazo.education.model.Friend;

/**
 * The columns a query of the friend table reads to check and reset the SMS invites.
 */
public final class FriendQueryColumns {

	public static final String[] PROJECTION = {
			Friend.Columns._ID,
			Friend.Columns.DISPLAY_NAME,
			Friend.Columns.NUMBER,
			Friend.Columns.INVITE_TYPE,
			Friend.Columns.INVITE_SMS_TIME_STAMP
	};
}
