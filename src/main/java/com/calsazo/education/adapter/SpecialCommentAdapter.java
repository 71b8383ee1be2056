/*
 * Holds its own list of comments, which setData replaces and addData extends, each call refreshing
 * the list at once. Every row shows the commenter's avatar loaded by ImageLoader with the
 * application's friend image options, the name, the comment text, the formatted time and a gender
 * badge.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.R;
import com.calsazo.education.model.SpecialCommentListMode;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The comments of a special: the commenter's avatar, name and gender, the comment and its time.
 */
public final class SpecialCommentAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Lists passed in are copied element by element, so adding to or clearing them afterwards does
	 * not change what is shown.
	 */
	private final ArrayList<SpecialCommentListMode.SpecialComment> items = new ArrayList<SpecialCommentListMode.SpecialComment>();

	public SpecialCommentAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** the first page: replaces what is shown */
	public final void setData(ArrayList<SpecialCommentListMode.SpecialComment> data) {
		items.clear();
		items.addAll(data);
		notifyDataSetChanged();
	}

	/** a later page: appended */
	public final void addData(ArrayList<SpecialCommentListMode.SpecialComment> data) {
		items.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.special_comment_item, null);
		}
		// Every field is set on each call, because a recycled row still carries the previous
		// comment's avatar, text and time; the time is read as epoch milliseconds.
		SpecialCommentListMode.SpecialComment item = items.get(position);
		ImageLoader.getInstance().displayImage(item.userAvatar, (ImageView) convertView.findViewById(R.id.iv_comment_video_avatar),
				EDUApplication.friendImageOptions, null);
		((TextView) convertView.findViewById(R.id.tv_comment_video_name)).setText(item.userName);
		((TextView) convertView.findViewById(R.id.tv_comment_video_content)).setText(item.postContent);
		((TextView) convertView.findViewById(R.id.tv_comment_video_time)).setText(
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.time)));
		View genderView = convertView.findViewById(R.id.tv_comment_video_gender);
		// Gender 1 shows the boy drawable and 2 the girl drawable; any other value hides the badge
		// with GONE, so it takes no space. Both branches set visibility because a recycled row may
		// carry the other state.
		if (item.userGender == 1 || item.userGender == 2) {
			genderView.setVisibility(View.VISIBLE);
			genderView.setBackgroundResource(item.userGender == 1 ? R.drawable.boy : R.drawable.girl);
		} else {
			genderView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
