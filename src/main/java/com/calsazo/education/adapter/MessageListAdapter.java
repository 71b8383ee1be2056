/*
 * A SimpleCursorAdapter that binds message rows itself and also handles clicks on them. bindView
 * writes to the five view ids passed as to, in order: a fixed gray image, the nickname, the
 * message, the content, and the hour of the time column followed by 点. onItemClick reads the topic
 * id of the clicked cursor row and, when there is one, starts CircleDetailActivity with that id
 * and a fromNotification flag. Columns are looked up by name each time, and a missing column reads
 * as null or as a blank time.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.MessageListTable;
import com.calsazo.education.util.DateUtil;

/**
 * 消息列表: the stored messages of one section (photo, nickname, message, content, time); a message
 * about a post opens that post.
 */
public class MessageListAdapter extends SimpleCursorAdapter implements AdapterView.OnItemClickListener {

	private final Context context;
	private final int[] viewIds;
	private int messageType;

	public MessageListAdapter(Context context, Cursor cursor, String[] from, int[] to) {
		super(context, R.layout.message_list_item, cursor, from, to, 0);
		this.context = context;
		// bindView indexes this array from 0 to 4, so to needs at least five ids.
		this.viewIds = to;
	}

	public void setMessageType(int type) {
		this.messageType = type;
	}

	/** the next load starts the list again */
	public void reset() {
		notifyDataSetChanged();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((ImageView) view.findViewById(viewIds[0])).setImageResource(R.drawable.ic_gray);
		((TextView) view.findViewById(viewIds[1])).setText(string(cursor, MessageListTable.Columns.NICKNAME));
		((TextView) view.findViewById(viewIds[2])).setText(string(cursor, MessageListTable.Columns.MSG));
		((TextView) view.findViewById(viewIds[3])).setText(string(cursor, MessageListTable.Columns.CONTENT));
		// getColumnIndex returns -1 when the column is absent, which leaves the time blank instead
		// of throwing.
		int time = cursor.getColumnIndex(MessageListTable.Columns.TIME);
		((TextView) view.findViewById(viewIds[4])).setText(time < 0 ? "" : DateUtil.formatHour(cursor.getLong(time)) + "点");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// For a cursor-backed list the item is the cursor moved to the clicked row, so its columns
		// are read directly; any other item is ignored.
		if (!(item instanceof Cursor)) return;
		String topicId = string((Cursor) item, MessageListTable.Columns.TOPIC_ID);
		if (topicId == null || topicId.isEmpty()) return;
		Intent intent = new Intent().setClassName(context, "com.calsazo.education.CircleDetailActivity");
		Bundle bundle = new Bundle();
		bundle.putString("topic_id", topicId);
		bundle.putBoolean("fromNotification", true);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private static String string(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? null : cursor.getString(index);
	}
}
