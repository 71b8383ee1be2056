package com.calsazo.education.model;

/**
 * 一个匹配答案 (the server's spelling of quesiton_answer kept).
 */
public class AnswerModel {
	public String quesiton_answer;
	public String answer_analysis;
	public String question_body;
	public String question_html;
	public String question_tag;
	public String question_id;
	/** 1-based subject */
	public int subject;
	public Audio audio = new Audio();

	/** the teacher's audio explanation of the answer, if any */
	public static class Audio {
		public String id;
		public String url;
		public int duration;
		public int gold;
		public boolean hasCommentAudio;
		public boolean hasNewAudio;
	}
}
