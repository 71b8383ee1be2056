/*
 * Lists subjects by name in the grade-style cell layout and highlights the cell at
 * selectedPosition. The selected cell gets W1 text on the radius_yellow_style background, every
 * other cell G2 text on a W1 background.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.SubjectItem;

import java.util.ArrayList;

/*
科目选择列表适配器 (the subject cells of the filter, styled like the grade cells)
 */
public final class SubjectListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final Context context;
	public ArrayList<SubjectItem> subjects = new ArrayList<SubjectItem>();
	/** -1 highlights no cell */
	private int selectedPosition = -1;

	public SubjectListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Replaces the list without notifying the view; a caller changing subjects or the selection
	 * must ask the list to redraw.
	 */
	public final void setSubjects(ArrayList<SubjectItem> subjects) {
		this.subjects = subjects;
	}

	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public final int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public final int getCount() {
		return subjects.size();
	}

	@Override
	public final Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_grade_science_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.wee_selected_item);
		name.setText(subjects.get(position).name);
		// Both branches set text colour and background, since a recycled cell may still carry the
		// highlight of the row it last showed. With selectedPosition 2 only the third cell is
		// highlighted; -1 matches none.
		if (selectedPosition == position) {
			name.setTextColor(context.getResources().getColor(R.color.W1));
			convertView.findViewById(R.id.layout).setBackgroundResource(R.drawable.radius_yellow_style);
		} else {
			name.setTextColor(context.getResources().getColor(R.color.G2));
			convertView.findViewById(R.id.layout).setBackgroundResource(R.color.W1);
		}
		return convertView;
	}
}
