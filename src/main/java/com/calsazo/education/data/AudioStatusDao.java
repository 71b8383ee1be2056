package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.model.Answer;
import com.calsazo.education.model.ImageCache;

/**
 * 音频讲解状态 of one answer: 1 requested, 2 audio arrived.
 */
public final class AudioStatusDao {

	private AudioStatusDao() {
	}

	/**
	 * A request (1) also sets the question's bit in the photo's requested-audio flags, which the
	 * next answer reply reads back (QuestionApi, ImageBuyDao.getBuyFlags).
	 */
	public static void updateStatus(Context context, String imgUuid, int questionIndex, int status) {
		String imageId = imgUuid.replaceAll("'", "");
		ContentValues values = new ContentValues();
		values.put(Answer.Columns.AUDIO_STATUS, status);
		context.getContentResolver().update(Answer.Columns.URI, values, "image_id = ? and question_index = ?",
				new String[] { imageId, String.valueOf(questionIndex) });
		if (status == 1) {
			ContentValues flags = new ContentValues();
			flags.put(ImageCache.Columns.IS_REQUEST_AUDIO, ImageBuyDao.getBuyFlags(context, imgUuid) | 1 << questionIndex);
			context.getContentResolver().update(ImageCache.Columns.URI, flags, "image_uuid = ?",
					new String[] { imgUuid });
		}
	}
}
