/*
 * Feeds a topic page's list: position 0 draws the topic and its reply count from outerWhole's
 * first topic entry, and every later position p draws reply p - 1 of outerWhole's replies. The two
 * row kinds use separate layouts and separate view types, so a recycled row only comes back to a
 * row of the same kind.
 */
package com.calsazo.education.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.SubjectDetailActivity;
import com.calsazo.education.fragment.SubjectDetailFragment;
import com.calsazo.education.model.AnswerDetailOuterWhole;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A topic's page: row 0 is the topic with its reply count, then one row per reply (reply i is
 * row i + 1). Later pages are appended to outerWhole's replies.
 */
public final class ReplyAdapter extends BaseAdapter {

	final SubjectDetailFragment fragment;
	final SubjectDetailActivity activity;
	public AnswerDetailOuterWhole outerWhole;
	/** "true" when the user is the topic's author */
	final String author;
	private final LayoutInflater inflater;

	public ReplyAdapter(SubjectDetailFragment fragment, SubjectDetailActivity activity, AnswerDetailOuterWhole outerWhole, String author) {
		this.fragment = fragment;
		this.activity = activity;
		this.outerWhole = outerWhole;
		this.author = author;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * A missing replies list counts as zero, so the page still shows its topic row; with 3 replies
	 * getCount gives 4.
	 */
	private int replyCount() {
		return outerWhole.result.replies == null ? 0 : outerWhole.result.replies.size();
	}

	@Override
	public int getCount() {
		return 1 + replyCount();
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? outerWhole.result.topics.get(0) : outerWhole.result.replies.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Type 0 is the topic row and 1 a reply, both below getViewTypeCount's 2, which the list needs
	 * to keep one recycling pool per type.
	 */
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.reply_topic_item, null);
			}
			// The topic row tolerates a missing or empty topics list and a missing topic or
			// author; fields it can't fill keep whatever the inflated or recycled view already
			// held.
			AnswerDetailOuterWhole.TopicEntry entry = outerWhole.result.topics == null || outerWhole.result.topics.isEmpty()
					? null : outerWhole.result.topics.get(0);
			if (entry != null && entry.topic != null) {
				((TextView) convertView.findViewById(R.id.tv_topic_title)).setText(entry.topic.title);
				((TextView) convertView.findViewById(R.id.tv_topic_content)).setText(entry.topic.content);
			}
			if (entry != null && entry.author != null) {
				((TextView) convertView.findViewById(R.id.tv_topic_author)).setText(entry.author.loginname);
			}
			((TextView) convertView.findViewById(R.id.tv_reply_count)).setText(replyCount() + "个回答");
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.reply_item, null);
			}
			// Position 1 reads reply 0; the reply time is taken as milliseconds since the epoch
			// and shown as year-month-day hour:minute.
			AnswerDetailOuterWhole.Reply reply = outerWhole.result.replies.get(position - 1);
			((TextView) convertView.findViewById(R.id.tv_reply_author)).setText(reply.author == null ? "" : reply.author.loginname);
			((TextView) convertView.findViewById(R.id.tv_reply_content)).setText(reply.content);
			((TextView) convertView.findViewById(R.id.tv_reply_time)).setText(
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(reply.time)));
		}
		return convertView;
	}
}
