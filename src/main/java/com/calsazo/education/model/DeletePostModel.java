package com.calsazo.education.model;

/**
 * 删除帖子的回复; topicId is the deleted post (set locally).
 */
public class DeletePostModel {
	public int status;
	public String msg;
	public String topicId;
}
