package com.calsazo.education.model;

/**
 * 删除回复的回复; topicId is the post the reply was on (set locally).
 */
public class DeleteReplyModel {
	public int status;
	public String msg;
	public String topicId;
}
