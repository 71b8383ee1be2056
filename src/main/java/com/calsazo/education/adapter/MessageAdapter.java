/*
 * Shows a conversation from a message list that it keeps and grows in place. prependMessages
 * inserts older messages at the front, appendMessages adds newer ones at the end, and neither
 * redraws. Each row shows a sender label and the text. Rows with msgType "2" are labelled with the
 * teacher's name from the detail passed to setDetail, and all others with 我.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.InteractionMessage;
import com.calsazo.education.model.InteractionStudyDetailWhole;

import java.util.ArrayList;

/**
 * 互动辅导的对话: the student's and the teacher's messages, oldest first.
 */
public final class MessageAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final ArrayList<InteractionMessage> messages;
	private InteractionStudyDetailWhole detail;

	public MessageAdapter(Context context, ArrayList<InteractionMessage> messages) {
		this.inflater = LayoutInflater.from(context);
		this.messages = messages;
	}

	public ArrayList<InteractionMessage> getMessages() {
		return messages;
	}

	/** the offer the messages belong to (the teacher's name) */
	public void setDetail(InteractionStudyDetailWhole detail) {
		this.detail = detail;
	}

	/** older messages go before the ones shown */
	public void prependMessages(ArrayList<InteractionMessage> older) {
		// Inserting at index 0 keeps the given batch's order, so the batch must itself be oldest
		// first. Every row already shown moves down by older.size().
		messages.addAll(0, older);
	}

	public void appendMessages(ArrayList<InteractionMessage> newer) {
		if (newer != null) {
			messages.addAll(newer);
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.item_interaction_message, null);
		InteractionMessage message = messages.get(position);
		String sender = "我";
		if ("2".equals(message.msgType)) {
			// Any link of detail.result.teacher may be null, and then the label is just "老师"; a
			// name of 张 gives "张老师".
			String name = detail != null && detail.result != null && detail.result.teacher != null ? detail.result.teacher.teacherName : null;
			sender = (name == null ? "" : name) + "老师";
		}
		((TextView) view.findViewById(R.id.tv_interaction_sender)).setText(sender);
		((TextView) view.findViewById(R.id.tv_interaction_text)).setText(message.text);
		return view;
	}
}
