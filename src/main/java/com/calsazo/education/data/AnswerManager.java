/*
 * Builds one Answer from the answer provider for a photo and question index, copying each column
 * into the model and passing the five question text columns through TextCodec.decode. The cursor
 * is closed in the finally block on every return path, including an empty result.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.Answer;
import com.calsazo.education.util.TextCodec;

/**
 * Reads a photo's stored answers back, their text decoded.
 */
public final class AnswerManager {

	private AnswerManager() {
	}

	/** the answer at index (0..2) of the photo, or null when none is stored */
	public static Answer getAnswer(Context context, String imgUuid, int index) {
		// A null id returns null before any query, the same result a caller gets for a photo with
		// no stored answer.
		if (imgUuid == null) {
			return null;
		}
		// Single quotes are stripped before binding, as AudioStatusDao and ImageBuyDao.delete also
		// do for image_id; the index is bound as its decimal string, so 1 matches question_index
		// 1.
		String[] args = { imgUuid.replaceAll("'", ""), String.valueOf(index) };
		// With several rows for one photo and index, update_timestamp DESC puts the newest first
		// and only that row is read.
		Cursor cursor = context.getContentResolver().query(Answer.Columns.URI, null,
				"image_id = ? and question_index = ?", args, "update_timestamp DESC");
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			Answer answer = new Answer();
			answer.imgUuid = text(cursor, Answer.Columns.IMAGE_ID);
			answer.imgUrl = text(cursor, Answer.Columns.IMAGE_URL_NEW);
			answer.questionIndex = number(cursor, Answer.Columns.QUESTION_INDEX);
			answer.kind = number(cursor, Answer.Columns.KIND);
			answer.questionAnswer = TextCodec.decode(text(cursor, Answer.Columns.QUESTION_ANSWER));
			answer.quesitonAnalysis = TextCodec.decode(text(cursor, Answer.Columns.QUESTION_ANALYSIS));
			answer.questionBody = TextCodec.decode(text(cursor, Answer.Columns.QUESTION_BODY));
			answer.questionHtml = TextCodec.decode(text(cursor, Answer.Columns.QUESTION_HTML));
			answer.questionTags = TextCodec.decode(text(cursor, Answer.Columns.QUESTION_TAGS));
			answer.questionId = text(cursor, Answer.Columns.QUESTION_ID);
			answer.questionScore = cursor.getDouble(cursor.getColumnIndex(Answer.Columns.QUESTION_SCORE));
			answer.updateTimestamp = cursor.getLong(cursor.getColumnIndex(Answer.Columns.UPDATE_TIMESTAMP));
			answer.audio_id = text(cursor, Answer.Columns.AUDIO_ID);
			answer.audio_gold = number(cursor, Answer.Columns.AUDIO_GOLD);
			answer.audio_duration = number(cursor, Answer.Columns.AUDIO_DURATION);
			answer.audio_url = text(cursor, Answer.Columns.AUDIO_URL);
			answer.audio_status = number(cursor, Answer.Columns.AUDIO_STATUS);
			answer.audio_has_comment = number(cursor, Answer.Columns.AUDIO_HAS_COMMENT);
			return answer;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Both helpers look the column up by name on each call, so they do not depend on the column
	 * order of the null projection.
	 */
	private static String text(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}

	private static int number(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndex(column));
	}
}
