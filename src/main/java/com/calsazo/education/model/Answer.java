/*
 * Holds one answer matched to a photographed question, with its optional teacher audio, and names
 * the content URI and the columns of the answer table its rows are kept in.
 */
package com.calsazo.education.model;

import android.net.Uri;

/**
 * 一道题的一个答案 (up to three per photo), stored in the answer table by question index.
 */
public class Answer {

	public String questionId;
	public String imgUrl;
	public String imgUuid;
	public String questionAnswer;
	public String quesitonAnalysis;
	public String questionBody;
	public String questionHtml;
	public String questionTags;
	public String audio_id;
	public String audio_url;
	public int kind;
	public int questionIndex;
	public int audio_duration;
	public int audio_gold;
	public int audio_has_comment;
	/** 0 none, 1 requested, 2 new audio, 3 has audio */
	public int audio_status;
	public double questionScore;
	public long updateTimestamp;

	/**
	 * The answer table. The text columns hold TextCodec-encoded text; "id" is the audio's id.
	 */
	public static final class Columns {
		/**
		 * Rows of the answer table are read and written through this content URI.
		 */
		public static final Uri URI = Uri.parse("content://com.calsazo.education/answer");

		public static final String IMAGE_ID = "image_id";
		public static final String IMAGE_URL_NEW = "image_url_new";
		public static final String QUESTION_INDEX = "question_index";
		public static final String KIND = "kind";
		/**
		 * Column names mix camelCase, such as questionAnswer, and snake_case, such as
		 * question_index, so each must be used exactly as written.
		 */
		public static final String QUESTION_ANSWER = "questionAnswer";
		public static final String QUESTION_ANALYSIS = "questionAnalysis";
		public static final String QUESTION_BODY = "questionBody";
		public static final String QUESTION_HTML = "questionHtml";
		public static final String QUESTION_ID = "questionId";
		public static final String QUESTION_SCORE = "question_score";
		public static final String QUESTION_TAGS = "questionTags";
		public static final String UPDATE_TIMESTAMP = "update_timestamp";
		/**
		 * The audio id sits in the bare column "id", not "audio_id" like the other audio columns,
		 * so queries must use AUDIO_ID rather than a name built from the field.
		 */
		public static final String AUDIO_ID = "id";
		public static final String AUDIO_GOLD = "audio_gold";
		public static final String AUDIO_DURATION = "audio_duration";
		public static final String AUDIO_URL = "audio_url";
		public static final String AUDIO_STATUS = "audio_status";
		public static final String AUDIO_HAS_COMMENT = "audio_has_comment";
	}
}
