package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.model.AudioBuy;
import com.calsazo.education.user.UserSession;

/**
 * 音频购买记录: a bought audio explanation, kept under the session it was bought in.
 */
public final class AudioPurchaseDao {

	private AudioPurchaseDao() {
	}

	/** audioId: the id of the audio bought */
	public static void save(Context context, String userId, String audioId) {
		ContentValues values = new ContentValues();
		values.put(AudioBuy.Columns.AUDIO_ID, audioId);
		values.put(AudioBuy.Columns.TOKEN, UserSession.getToken(context));
		values.put(AudioBuy.Columns.USER_ID, userId);
		values.put(AudioBuy.Columns.TIME_STAMP, System.currentTimeMillis());
		context.getContentResolver().insert(AudioBuy.Columns.URI, values);
	}
}
