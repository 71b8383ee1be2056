package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.CreatePostData;
import com.loopj.android.http.RequestParams;

/**
 * 回复题目 (type names what is replied to, e.g. "subject")
 */
public final class CommentLoader extends BaseApi {

	static final String URL = "http://webapi.learning.example/api/topic/reply/add";

	final String type;

	public CommentLoader(String type, Context context) {
		super(context);
		this.type = type;
	}

	/** the reply is a CreatePostData, also on failure (with its msg) */
	public void createPost(String topicId, String content, String answerText, String topicAuthorId, String issue) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("topic_id", topicId);
		params.put("content", content);
		params.put("answer", answerText);
		params.put("topic_author_id", topicAuthorId);
		params.put("issue", issue);
		StudyRequestHandler.post(this, URL, params, CreatePostData.class);
	}
}
