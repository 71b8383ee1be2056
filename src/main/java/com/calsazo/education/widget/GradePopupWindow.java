/*
 * A single-choice popup over the caller's content view that lists GradeItem names and checks one
 * row by name.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calsazo.education.R;
import com.calsazo.education.model.GradeItem;

import java.util.ArrayList;

/**
 * 单选弹窗 (年级 or 排序): lists the items with the selected name checked; a tap goes to the listener.
 */
public class GradePopupWindow extends PopupWindow {

	public GradePopupWindow(View content, Activity activity, ArrayList<GradeItem> items, String selectedName,
			AdapterView.OnItemClickListener listener) {
		super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ArrayList<String> names = new ArrayList<String>();
		for (GradeItem item : items) {
			names.add(item.name);
		}
		ListView list = (ListView) content.findViewById(R.id.lv_popup_list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names));
		// Checks the first row whose name equals selectedName; when no name matches, indexOf gives
		// -1.
		list.setItemChecked(names.indexOf(selectedName), true);
		// The caller's listener receives raw positions, which index the same items list.
		list.setOnItemClickListener(listener);
	}
}
