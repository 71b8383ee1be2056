/*
 * A popup menu built on PopupWindow: show() creates a ListView that MenuAdapter fills from
 * parallel lists of texts and icon ids, wraps it in an ActionPopup 160dp wide, and drops it below
 * the anchor. Item taps go through a wrapper that can dismiss the popup before forwarding to the
 * caller's listener.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup list. show(...) drops a menu of texts (with an icon each where one is given) below an
 * anchor; the constructor wraps a layout of the caller's that holds a ListView.
 */
public class ActionPopup extends PopupWindow {

	/**
	 * Holds the first ListView found in the content view, or null when the content has none.
	 */
	private final ListView listView;

	public ActionPopup(View contentView, Context context) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listView = findListView(contentView);
	}

	/**
	 * Searches depth-first in child order: the view itself wins, then the first match found in the
	 * lowest-indexed branch.
	 */
	private static ListView findListView(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView found = findListView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public ListView getListView() {
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/**
	 * Shows the menu below the anchor, on the given background. A pick goes to the listener and, when
	 * dismissOnPick, closes the menu. The int is not read.
	 */
	public static ActionPopup show(Activity activity, final AdapterView.OnItemClickListener listener,
			ArrayList<String> texts, ArrayList<Integer> icons, int unused, View anchor, int backgroundRes,
			final boolean dismissOnPick) {
		ListView list = new ListView(activity);
		list.setBackgroundResource(backgroundRes);
		list.setAdapter(new MenuAdapter(activity, texts, icons));
		final ActionPopup popup = new ActionPopup(list, activity);
		// Converts 160dp to pixels; for example, density 2.0 gives 320 px, and the cast drops any
		// fraction.
		popup.setWidth((int) (160 * activity.getResources().getDisplayMetrics().density));
		// Focusable so the popup receives touches and the back key; together with
		// outside-touchable and a background drawable, a tap outside closes it.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		// The popup's own background is fully transparent, so the list's background resource is
		// what shows.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is dismissed before the caller's listener runs, so the listener sees
				// it already closed.
				if (dismissOnPick) {
					popup.dismiss();
				}
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
		popup.showAsDropDown(anchor);
		return popup;
	}

	static final class MenuAdapter extends BaseAdapter {
		final Context context;
		final ArrayList<String> texts;
		final ArrayList<Integer> icons;

		MenuAdapter(Context context, ArrayList<String> texts, ArrayList<Integer> icons) {
			this.context = context;
			this.texts = texts;
			this.icons = icons;
		}

		@Override
		public int getCount() {
			return texts.size();
		}

		@Override
		public Object getItem(int position) {
			return texts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled TextView is reused, or a new one is made; every property is set again
			// below because a reused row keeps the previous row's settings.
			TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			// 12dp of padding on each side; for example, 18 px at density 1.5.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			item.setPadding(padding, padding, padding, padding);
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setText(texts.get(position));
			// icons may be null or shorter than texts; a missing entry gives 0, which clears the
			// left drawable.
			int icon = icons != null && position < icons.size() ? icons.get(position) : 0;
			item.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
			return item;
		}
	}
}
