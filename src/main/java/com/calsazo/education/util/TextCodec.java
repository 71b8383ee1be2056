package com.calsazo.education.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 数据库文本编码: the answer text kept in the local tables is stored as Base64 of its UTF-8 bytes,
 * so markup, quotes and line breaks in it stand as plain column values. null stays null.
 */
public final class TextCodec {

	private TextCodec() {
	}

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the text encode stored */
	public static String decode(String stored) {
		if (stored == null) {
			return null;
		}
		try {
			return new String(Base64.decode(stored, Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
