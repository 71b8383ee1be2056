package com.calsazo.education.model;

import android.net.Uri;

/**
 * 已购买的音频讲解: one row per purchase record, kept under the session token it was bought or
 * synced with (QuestionApi looks a purchase up by audio_id and the current token).
 */
public final class AudioBuy {

	public static final class Columns {

		public static final Uri URI = Uri.parse("content://com.calsazo.education/audio_buy");

		public static final String AUDIO_ID = "audio_id";
		public static final String TOKEN = "token";
		public static final String USER_ID = "user_id";
		public static final String TITLE = "title";
		public static final String TIME_STAMP = "time_stamp";
	}
}
