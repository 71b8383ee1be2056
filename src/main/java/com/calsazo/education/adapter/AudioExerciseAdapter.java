/*
 * Lists AudioExerciseModel.AudioExercise entries in one row layout. setData swaps in a new list
 * and redraws. getView fills each recycled or inflated audio_exercise_item with the entry's name
 * and a "N条评价" count. Whether the teacher-name header shows depends only on the entry's type: 3
 * hides it and any other value shows it.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.AudioExerciseModel;

import java.util.ArrayList;

/**
 * The audio exercise sets the user owns for one question: each set's head row (type 1 or 2)
 * names the set and its teacher, its items (type 3) follow with their rating counts.
 */
public final class AudioExerciseAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private ArrayList<AudioExerciseModel.AudioExercise> items = new ArrayList<AudioExerciseModel.AudioExercise>();

	public AudioExerciseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public final void setData(ArrayList<AudioExerciseModel.AudioExercise> items) {
		this.items = items;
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
			convertView = inflater.inflate(R.layout.audio_exercise_item, null);
		}
		AudioExerciseModel.AudioExercise item = items.get(position);
		TextView headText = (TextView) convertView.findViewById(R.id.tv_audio_exercise_head);
		TextView nameText = (TextView) convertView.findViewById(R.id.tv_audio_exercise_name);
		TextView countText = (TextView) convertView.findViewById(R.id.tv_audio_exercise_comment);
		// A recycled view may have come from a type-3 row whose header is GONE, so the other
		// branch must set VISIBLE again.
		if (item.type == 3) {
			headText.setVisibility(View.GONE);
		} else {
			headText.setVisibility(View.VISIBLE);
			headText.setText(item.teacherName);
		}
		nameText.setText(item.name);
		// For example, a comment_count of 12 shows "12条评价".
		countText.setText(item.comment_count + "条评价");
		return convertView;
	}
}
