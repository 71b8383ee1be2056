package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.MyQuestionListModel;
import com.loopj.android.http.RequestParams;

/**
 * 课题下的提问: the questions asked under a topic (MyQuestionListModel).
 */
public class QuestionRequest extends BaseApi {

	static final String QUESTIONS_URL = "http://webapi.learning.example/api/topic/questions";

	public QuestionRequest(Context context) {
		super(context);
	}

	/** the questions of the topic, a teacher's (isTeacher) or the user's own */
	public void requestQuestions(Boolean isTeacher, String subjectId) {
		RequestParams params = new RequestParams();
		params.put("subject_id", subjectId);
		params.put("is_teacher", isTeacher ? "1" : "0");
		ModelReply.post(this, QUESTIONS_URL, params, new ModelReply(this, MyQuestionListModel.class));
	}
}
