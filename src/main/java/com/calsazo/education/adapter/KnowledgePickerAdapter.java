/*
 * One adapter serves two lists, switched by mode. Mode 1 reads subjects and their name, and any
 * other mode reads knowledgeItems and their knowledge text. The setters only replace state without
 * redrawing, so a redraw must be requested separately for a change to show. A row's text uses
 * yellow_publish when it equals the current choice for that mode, and learn_circle_tab_font
 * otherwise.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.CircleSubjectItem;
import com.calsazo.education.model.KnowledgeItem;

import java.util.ArrayList;

/**
 * One list for two choices: mode 1 lists the subjects, mode 2 the knowledge points. The row whose
 * name is the current choice is highlighted.
 */
public final class KnowledgePickerAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private ArrayList<CircleSubjectItem> subjects;
	private ArrayList<KnowledgeItem> knowledgeItems;
	private int mode;
	private String subjectName;
	private String knowledgeName;

	public KnowledgePickerAdapter(Context context, ArrayList<CircleSubjectItem> subjects, ArrayList<KnowledgeItem> knowledgeItems,
			int mode, String subjectName, String knowledgeName) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.subjects = subjects;
		this.knowledgeItems = knowledgeItems;
		this.mode = mode;
		this.subjectName = subjectName;
		this.knowledgeName = knowledgeName;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setSubjects(ArrayList<CircleSubjectItem> subjects) {
		this.subjects = subjects;
	}

	public final void setKnowledgeItems(ArrayList<KnowledgeItem> knowledgeItems) {
		this.knowledgeItems = knowledgeItems;
	}

	public final void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public final void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

	@Override
	public int getCount() {
		// A null list for the current mode counts as zero rows.
		ArrayList<?> list = mode == 1 ? subjects : knowledgeItems;
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return mode == 1 ? subjects.get(position) : knowledgeItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.knowledge_picker_item, null);
		}
		String name = mode == 1 ? subjects.get(position).name : knowledgeItems.get(position).knowledge;
		// The row name and the chosen name are compared by value, and a null row name never
		// matches. With subjectName "数学" in mode 1, only the row named "数学" turns yellow.
		String chosen = mode == 1 ? subjectName : knowledgeName;
		TextView nameText = (TextView) convertView.findViewById(R.id.tv_knowledge_picker_name);
		nameText.setText(name);
		// The color is set both ways on every bind because a recycled row may carry the previous
		// row's highlight.
		nameText.setTextColor(context.getResources().getColor(
				name != null && name.equals(chosen) ? R.color.yellow_publish : R.color.learn_circle_tab_font));
		return convertView;
	}
}
