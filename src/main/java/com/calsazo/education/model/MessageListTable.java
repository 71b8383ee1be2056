package com.calsazo.education.model;

import android.net.Uri;

/**
 * 消息列表: the messages of the message screen's sections (type 1, 2 or 3), newest first.
 */
public class MessageListTable {

	public static final class Columns {
		public static final Uri URI = Uri.parse("content://com.calsazo.education/message_list");

		/** the server's id of the message, the paging mark of the list */
		public static final String ID = "id";
		public static final String TYPE = "type";
		public static final String USER_ID = "user_id";
		public static final String AVATAR = "avatar";
		public static final String NICKNAME = "nickname";
		public static final String MSG = "msg";
		public static final String CONTENT = "content";
		public static final String TIME = "time";
		public static final String TOPIC_ID = "topic_id";

		public static final String SORT_ORDER = "time DESC";
	}
}
