package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.AnswerDetailOuterWhole;
import com.loopj.android.http.RequestParams;

/**
 * 题目的回复列表: the topic and one page (10) of its replies
 */
public final class ReplyLoader extends BaseApi {

	static final String URL = "http://webapi.learning.example/api/topic/reply/list";

	public ReplyLoader(Context context) {
		super(context);
	}

	/** the reply is an AnswerDetailOuterWhole; no reply gives onFailure(null) */
	public void load(int page, String topicId) {
		RequestParams params = new RequestParams();
		params.put("topic_id", topicId);
		params.put("page", String.valueOf(page));
		params.put("pageSize", "10");
		StudyRequestHandler.post(this, URL, params, AnswerDetailOuterWhole.class);
	}
}
