package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 拍题结果: the question the photo was matched to and its answers (api/question/answers_v2).
 */
public class PASingleModel {
	public int status;
	public String msg;
	/** set locally: true when the answers are new for this photo (notify the user) */
	public boolean notifySound;
	public Result result;

	public static class Result {
		public QuestionModel question;
		public ArrayList<AnswerModel> answers;
		public boolean is_ask;
	}
}
