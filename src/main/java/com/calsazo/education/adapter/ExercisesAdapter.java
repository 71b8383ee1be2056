/*
 * Lists the ExercisesListMsg entries of the list given at construction. Rows are numbered from 1,
 * so position 0 shows "第1题", and each row shows its title. markEvaluated flips the evaluated flag
 * on matching entries in place and redraws, which makes those rows' evaluated marker visible.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.ExercisesListMsg;

import java.util.ArrayList;

/**
 * The exercises of one book, numbered, each marked once its audio is rated.
 */
public final class ExercisesAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final ArrayList<ExercisesListMsg> items;

	public ExercisesAdapter(Context context, ArrayList<ExercisesListMsg> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/** the exercise whose audio has this id is shown as rated */
	public final void markEvaluated(String audioId) {
		// Every entry whose audioId matches is marked, not just the first. A null audioId matches
		// none but still triggers a redraw.
		for (ExercisesListMsg item : items) {
			if (audioId != null && audioId.equals(item.audioId)) {
				item.evaluated = true;
			}
		}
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
			convertView = inflater.inflate(R.layout.exercises_item, null);
		}
		ExercisesListMsg item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_exercise_index)).setText("第" + (position + 1) + "题");
		((TextView) convertView.findViewById(R.id.tv_exercise_title)).setText(item.title);
		// Visibility is set both ways because a recycled view keeps the previous row's state.
		convertView.findViewById(R.id.tv_exercise_evaluated).setVisibility(item.evaluated ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
