/*
 * Extends BaseModel with a list of messages, each holding ids, sender details, text and a numeric
 * time.
 */
package com.calsazo.education.model;

import java.util.List;

/**
 * 消息列表的一页
 */
public class MessageListModel extends BaseModel {

	public List<Message> messages;

	public static class Message {
		public String id;
		public String user_id;
		public String avatar;
		public String nickname;
		public String msg;
		public String content;
		public long time;
		public String topic_id;
	}
}
