package com.calsazo.education.event;

/**
 * 评论发送完成
 */
public class CommentSuccessEvent {

	/** 发出的评论数 */
	public int count;
}
