/*
 * Stand-in for ActionBarSherlock 4.4.0's ActionBar (see SherlockFragmentActivity here): the members the
 * app calls, handed on to the platform action bar.
 */
package com.actionbarsherlock.app;

import android.view.View;
import android.view.ViewGroup;

public class ActionBar {

	public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

	public interface OnNavigationListener {
		boolean onNavigationItemSelected(int itemPosition, long itemId);
	}

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setDisplayOptions(int options) {
		bar.setDisplayOptions(options);
	}

	/** The custom view fills the bar, as the app's title-bar layouts expect. */
	public void setCustomView(View view) {
		bar.setCustomView(view, new android.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
