package com.calsazo.education.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The videos of a chapter from the local table: each column in from goes to the view in to at
 * the same place (an image view gets its picture by URL, a text view the text).
 */
public final class VideoCursorAdapter extends SimpleCursorAdapter {

	private int itemBackground = 0;

	public VideoCursorAdapter(Context context, Cursor cursor, String[] from, int[] to) {
		super(context, R.layout.video_item, cursor, from, to, 0);
	}

	/** a colour resource for every row */
	public final void setItemBackground(int colorRes) {
		itemBackground = colorRes;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if (itemBackground != 0) {
			view.setBackgroundResource(itemBackground);
		}
		for (int i = 0; i < mTo.length && i < mFrom.length; i++) {
			View target = view.findViewById(mTo[i]);
			String value = cursor.getString(mFrom[i]);
			if (target instanceof ImageView) {
				ImageLoader.getInstance().displayImage(value, (ImageView) target, EDUApplication.videoImageOptions, null);
			} else if (target instanceof TextView) {
				((TextView) target).setText(value == null ? "" : value);
			}
		}
	}
}
