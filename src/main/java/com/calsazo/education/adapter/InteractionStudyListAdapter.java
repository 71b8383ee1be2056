/*
 * Shows the InteractionStudyListItem list given at construction, which it keeps and grows in
 * place. addItems appends to it without redrawing, and getItems hands out that same list. Each row
 * shows the teacher's avatar, loaded by ImageLoader with the shared teacher options, and the
 * teacher's name followed by 老师. It also shows the creation time, the offer description and an
 * unread badge.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.R;
import com.calsazo.education.model.InteractionStudyListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 互动辅导列表: one row per teacher's offer, with the unread count when there is one.
 */
public final class InteractionStudyListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final ArrayList<InteractionStudyListItem> items;

	public InteractionStudyListAdapter(Context context, ArrayList<InteractionStudyListItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public ArrayList<InteractionStudyListItem> getItems() {
		return items;
	}

	public void addItems(ArrayList<InteractionStudyListItem> more) {
		items.addAll(more);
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
		View view = convertView != null ? convertView : inflater.inflate(R.layout.item_interaction_study, null);
		InteractionStudyListItem item = items.get(position);
		ImageLoader.getInstance().displayImage(item.teacherAvatarUrl, (ImageView) view.findViewById(R.id.iv_interaction_avatar), EDUApplication.teacherImageOptions, null);
		((TextView) view.findViewById(R.id.tv_interaction_teacher)).setText(item.teacherName + "老师");
		((TextView) view.findViewById(R.id.tv_interaction_time)).setText(item.createTime);
		((TextView) view.findViewById(R.id.tv_interaction_desc)).setText(item.teacherOfferDesc);
		TextView unread = (TextView) view.findViewById(R.id.tv_interaction_unread);
		// The badge hides for a null, empty or "0" count and shows any other text as is, such as
		// "3" or even "00". Visibility is set on every bind because rows are recycled.
		boolean none = TextUtils.isEmpty(item.unReadMessageNumber) || "0".equals(item.unReadMessageNumber);
		unread.setVisibility(none ? View.GONE : View.VISIBLE);
		unread.setText(item.unReadMessageNumber);
		return view;
	}
}
