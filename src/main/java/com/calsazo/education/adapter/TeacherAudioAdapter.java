/*
 * Shows a list of media items, each row with its text and a price label derived from its gold
 * value. The list given at construction is kept and returned by getItems, so changes made through
 * it appear once the adapter is notified.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.QuestionMoreMediasResult;

import java.util.ArrayList;

/**
 * 老师的讲解列表 (a question's other explanations): each row its text and price.
 */
public class TeacherAudioAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<QuestionMoreMediasResult.MediaModel> items;

	public TeacherAudioAdapter(Context context, ArrayList<QuestionMoreMediasResult.MediaModel> items) {
		this.context = context;
		this.items = items;
	}

	public ArrayList<QuestionMoreMediasResult.MediaModel> getItems() {
		return items;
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
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.teacher_audio_item, parent, false);
		// Gold 0 shows the free label; otherwise the price is gold / 10 in integer division
		// followed by the currency unit, so 25 shows 2 and 5 shows 0.
		QuestionMoreMediasResult.MediaModel media = items.get(position);
		((TextView) view.findViewById(R.id.media_text)).setText(media.media_text);
		((TextView) view.findViewById(R.id.media_price)).setText(media.gold == 0 ? "免费" : (media.gold / 10) + "元");
		return view;
	}
}
