/*
 * Shows people in one shared row layout from one of two lists, chosen by the mode fixed at
 * construction. Mode 3 reads rankItems, and every other mode reads whoAddItems and each entry's
 * user_info. The set, append and clear methods change these lists without calling
 * notifyDataSetChanged, so a redraw has to be requested separately. getView copies the chosen
 * source's fields into common locals, then fills the name, school and grade, an extra line, the
 * friend state and the avatar, which ImageLoader loads with gender-based options.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.RankListItem;
import com.calsazo.education.model.WhoAddModel;
import com.calsazo.education.util.AvatarOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 找好友的列表: mode 0 加我的人, 1 支持我的人, 2 附近的同学 (their user_info rows), 3 我的好友 (rank rows).
 */
public class FindFriendAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final int mode;
	private ArrayList<WhoAddModel.Item> whoAddItems = new ArrayList<WhoAddModel.Item>();
	private ArrayList<RankListItem> rankItems = new ArrayList<RankListItem>();

	public FindFriendAdapter(Context context, int mode) {
		this.inflater = LayoutInflater.from(context);
		this.mode = mode;
	}

	public ArrayList<WhoAddModel.Item> getWhoAddItems() {
		return whoAddItems;
	}

	public void setWhoAddItems(ArrayList<WhoAddModel.Item> items) {
		// The given list is copied, so later changes to the caller's list don't reach the adapter;
		// the append methods then add to that copy.
		whoAddItems = items == null ? new ArrayList<WhoAddModel.Item>() : new ArrayList<WhoAddModel.Item>(items);
	}

	public void appendWhoAddItems(ArrayList<WhoAddModel.Item> items) {
		if (items != null) whoAddItems.addAll(items);
	}

	public ArrayList<RankListItem> getRankItems() {
		return rankItems;
	}

	public void setRankItems(ArrayList<RankListItem> items) {
		rankItems = items == null ? new ArrayList<RankListItem>() : new ArrayList<RankListItem>(items);
	}

	public void appendRankItems(ArrayList<RankListItem> items) {
		if (items != null) rankItems.addAll(items);
	}

	public void clear() {
		whoAddItems.clear();
		rankItems.clear();
	}

	@Override
	public int getCount() {
		// The same mode test picks the list in getCount, getItem and getView, so the row count and
		// the rows come from one list.
		return mode == 3 ? rankItems.size() : whoAddItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mode == 3 ? rankItems.get(position) : whoAddItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.find_friend_item, parent, false);
		String name, gender, photo, school, grade, isFriend, extra;
		if (mode == 3) {
			RankListItem item = rankItems.get(position);
			name = item.loginname;
			gender = item.gender;
			photo = item.profile_image_url;
			school = item.edu_school;
			grade = item.edu_grade;
			isFriend = item.is_friend;
			// For rank rows the extra line is the popularity: a supports_count of "35" gives "人气
			// 35", and null leaves the line empty.
			extra = item.supports_count == null ? "" : "人气 " + item.supports_count;
		} else {
			WhoAddModel.Person person = whoAddItems.get(position).user_info;
			// A missing user_info is replaced by a new Person, so the field reads below take its
			// default values instead of throwing.
			if (person == null) person = new WhoAddModel.Person();
			name = person.loginname;
			gender = person.gender;
			photo = person.profile_image_url;
			school = person.edu_school;
			grade = person.edu_grade;
			isFriend = person.is_friend;
			// Only mode 2 shows a distance, and only when one was given.
			extra = mode == 2 && person.distance != null ? distance(person.distance) : "";
		}
		((TextView) view.findViewById(R.id.find_friend_name)).setText(name);
		((TextView) view.findViewById(R.id.find_friend_school)).setText(
				(school == null || school.isEmpty() ? "未知学校" : school) + " " + (grade == null || grade.isEmpty() ? "未知年级" : grade));
		((TextView) view.findViewById(R.id.find_friend_extra)).setText(extra);
		((TextView) view.findViewById(R.id.find_friend_state)).setText("true".equals(isFriend) ? "好友" : "加好友");
		ImageLoader.getInstance().displayImage(photo, (ImageView) view.findViewById(R.id.find_friend_photo), AvatarOptions.forGender(gender), null);
		return view;
	}

	/**
	 * Parses the text as a number and truncates it toward zero, so "123.7" gives "123m". Text that
	 * isn't a number gives an empty string.
	 */
	private static String distance(String metres) {
		try {
			return (int) Double.parseDouble(metres) + "m";
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
