package com.calsazo.education.model;

import android.net.Uri;

/**
 * 题目答案缓存: the last answer reply for a photo, one row per image_uuid.
 */
public class ImageCache {

	/**
	 * cache holds the TextCodec-encoded reply ("" once cleared); is_request_audio has one bit per
	 * question index whose audio was requested.
	 */
	public static final class Columns {
		public static final Uri URI = Uri.parse("content://com.calsazo.education/image_cache");

		public static final String IMAGE_UUID = "image_uuid";
		public static final String CACHE = "cache";
		public static final String TIME_STAMP = "time_stamp";
		public static final String IS_ASK = "is_ask";
		public static final String IS_REQUEST_AUDIO = "is_request_audio";
	}
}
