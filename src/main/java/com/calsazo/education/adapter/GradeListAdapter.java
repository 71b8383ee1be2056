/*
 * Shows the grade list and highlights at most one row, chosen by an index kept in
 * selectedPosition. setSelectedPosition does not refresh the list, so callers must notify it after
 * changing the selection, while addGrades appends and notifies on its own. Rows keep their widgets
 * in a GradeViewHolder stored as the view's tag.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.GradeItem;

import java.util.ArrayList;

/*
年级选择列表适配器
 */
public final class GradeListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Created in the constructor and never reassigned here, so getCount and getView can use it
	 * without null checks; being public, it can be changed from outside without a notification.
	 */
	public ArrayList<GradeItem> grades;
	/**
	 * -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectedPosition = -1; // 默认未选择
	private Context context;

	public GradeListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		grades = new ArrayList<GradeItem>();
		this.context = context;
	}

	/**
	 * Changes only the index; the highlight moves on the next redraw.
	 */
	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public final int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * A null argument is ignored; otherwise the grades are appended after the existing ones rather
	 * than replacing them.
	 */
	public final void addGrades(ArrayList<GradeItem> grades) {
		if (null != grades) {
			this.grades.addAll(grades);
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return grades.size();
	}

	@Override
	public final Object getItem(int position) {
		return grades.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		GradeViewHolder holder;
		if (convertView == null) {
			// Get single items layout
			convertView = inflater.inflate(
					R.layout.select_grade_science_item, null);
			// 布局放到holder里
			holder = new GradeViewHolder(this);
			holder.gradeName = (TextView) convertView
					.findViewById(R.id.wee_selected_item);// 选项的名字
			holder.gradeLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout);// 选项显示的布局
			// Hang onto this ViewHolder for later recyle
			convertView.setTag(holder);
		} else { // Skip al the expensive inflation steps just get holder
			holder = (GradeViewHolder) convertView.getTag();
		}
		// How to present each data
		holder.gradeName.setText(grades.get(position).name); // Set bind data
		// Both branches set the text colour and the background, so a recycled row that was
		// highlighted is reset; for example, with selectedPosition 2, only row 2 gets W1 text on
		// the yellow background.
		if (selectedPosition == position) { // 如果选中position位的选项，选中状态
			holder.gradeName.setTextColor(context.getResources().getColor(
					R.color.W1));
			holder.gradeLayout
					.setBackgroundResource(R.drawable.radius_yellow_style);
		} else { // No setOnClickListener
			holder.gradeName.setTextColor(context.getResources().getColor(
					R.color.G2));
			holder.gradeLayout.setBackgroundResource(R.color.W1);
		}
		return convertView;
	}
}
