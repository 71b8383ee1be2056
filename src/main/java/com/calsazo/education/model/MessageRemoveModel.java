package com.calsazo.education.model;

/**
 * 留言已删除: the id of the message removed
 */
public class MessageRemoveModel {
	public int status;
	public String msg;
	public String messageId;
}
