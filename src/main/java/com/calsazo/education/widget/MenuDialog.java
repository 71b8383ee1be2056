/*
 * Builds a menu dialog from a title and string items: onCreate inflates the layout, fills the
 * title and an ArrayAdapter-backed list, and wires the rows and the cancel button. Either click
 * dismisses the dialog first and then calls the listener.
 */
package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.R;

/**
 * A title over a list of choices and a cancel button. A pick or the cancel button closes the dialog
 * and goes to the NotifyDailogListener.
 */
public class MenuDialog extends Dialog {

	private final String title;
	private final String[] items;
	/**
	 * May be null; both click handlers check it before calling.
	 */
	private final NotifyDailogListener listener;

	public MenuDialog(Context context, String title, String[] items, NotifyDailogListener listener) {
		super(context);
		this.title = title;
		this.items = items;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_menu);
		((TextView) findViewById(R.id.menu_title)).setText(title);
		ListView list = (ListView) findViewById(R.id.menu_list);
		// The adapter shows items in order with no header rows, so the position handed to
		// onListItemClick is the index into items.
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (listener != null) {
					listener.onListItemClick(position);
				}
			}
		});
		((Button) findViewById(R.id.menu_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onExtraBtnClick();
				}
			}
		});
	}
}
