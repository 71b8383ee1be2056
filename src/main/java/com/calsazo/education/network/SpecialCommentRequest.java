/*
 * Reads a page of a special's comments and posts a new one, both through StudyRequestHandler. It
 * sends a reply with status 0 to onSuccess, and any other status, or no reply, to onFailure.
 */
package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.SpecialCommentListMode;
import com.calsazo.education.model.StudentSendMessageWhole;
import com.loopj.android.http.RequestParams;

/**
 * 专场的评论: read one page, post one
 */
public final class SpecialCommentRequest extends BaseApi {

	static final String LIST_URL = "http://webapi.learning.example/api/special/comment/list";
	static final String SEND_URL = "http://webapi.learning.example/api/special/comment/add";

	public SpecialCommentRequest(Context context) {
		super(context);
	}

	/** the reply is a SpecialCommentListMode, newest first */
	public void request(String specialId, String pageNo, String pageSize) {
		RequestParams params = new RequestParams();
		params.put("specialId", specialId);
		// page and pageSize are passed on as the given strings; nothing here checks them.
		params.put("page", pageNo);
		params.put("pageSize", pageSize);
		StudyRequestHandler.post(this, LIST_URL, params, SpecialCommentListMode.class);
	}

	/** the reply is a StudentSendMessageWhole */
	public void send(String specialId, String content) {
		RequestParams params = new RequestParams();
		params.put("specialId", specialId);
		// The comment text goes as postContent; a status other than 0 or an unreadable reply
		// reaches onFailure.
		params.put("postContent", content);
		StudyRequestHandler.post(this, SEND_URL, params, StudentSendMessageWhole.class);
	}
}
