package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.model.Friend;

/**
 * 短信邀请记录, kept on the friend rows of the invited number.
 */
public final class InviteRecordStore {

	private InviteRecordStore() {
	}

	public static void saveInviteTime(Context context, String number, long millis) {
		ContentValues values = new ContentValues();
		values.put(Friend.Columns.INVITE_TYPE, 1);
		values.put(Friend.Columns.INVITE_SMS_TIME_STAMP, millis);
		context.getContentResolver().update(Friend.Columns.URI, values, "number = ?", new String[] { number });
	}

	/** how many friends were ever sent an invite */
	public static int getRecordCount(Context context) {
		return AnswerDao.count(context, Friend.Columns.URI, "invite_sms_time_stamp > ?", "0");
	}
}
