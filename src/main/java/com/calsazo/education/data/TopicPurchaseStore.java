/*
 * Inserts one purchase row into the AudioBuy table that holds a title instead of an audio id.
 */
package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.model.AudioBuy;
import com.calsazo.education.user.UserSession;

/**
 * 讲解购买记录: a bought topic explanation, by title, under the user's key.
 */
public final class TopicPurchaseStore {

	private TopicPurchaseStore() {
	}

	public static void save(Context context, String userKey, String title) {
		// The token comes from UserSession at save time and the time stamp from the device clock.
		// No audio_id is put, and ImageBuyDao.sync deletes only rows whose audio_id is not null.
		ContentValues values = new ContentValues();
		values.put(AudioBuy.Columns.TITLE, title);
		values.put(AudioBuy.Columns.TOKEN, UserSession.getToken(context));
		values.put(AudioBuy.Columns.USER_ID, userKey);
		values.put(AudioBuy.Columns.TIME_STAMP, System.currentTimeMillis());
		context.getContentResolver().insert(AudioBuy.Columns.URI, values);
	}
}
