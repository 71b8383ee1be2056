/*
 * Stand-in for ActionBarSherlock 4.4.0's SherlockFragmentActivity (com.actionbarsherlock:actionbarsherlock).
 * The served AAR can't run beside the support library 28.0.0: its android.support.v4.app.Watson reads
 * FragmentActivity.mFragments as a FragmentManagerImpl (a FragmentController since support 24), so the
 * first menu the window prepares throws NoSuchFieldError. On API 14 and later the library only hands on
 * to the platform action bar, and so does this: a support FragmentActivity whose getSupportActionBar()
 * wraps getActionBar().
 */
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

public class SherlockFragmentActivity extends FragmentActivity {

	private ActionBar supportActionBar;

	/** The window's action bar, or null when the theme has none. */
	public ActionBar getSupportActionBar() {
		if (supportActionBar == null && getActionBar() != null) {
			supportActionBar = new ActionBar(getActionBar());
		}
		return supportActionBar;
	}
}
