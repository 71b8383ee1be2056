package com.calsazo.education.data;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.model.MessageListTable;

/**
 * 消息列表: the stored messages, newest first.
 */
public final class MessageListLoader extends CursorLoader {

	/** what the row's photo, nickname, message, content and time show */
	public static final String[] COLUMNS = { MessageListTable.Columns.AVATAR, MessageListTable.Columns.NICKNAME,
			MessageListTable.Columns.MSG, MessageListTable.Columns.CONTENT, MessageListTable.Columns.TIME };

	public MessageListLoader(Context context) {
		super(context, MessageListTable.Columns.URI, null, null, null, MessageListTable.Columns.SORT_ORDER);
	}
}
