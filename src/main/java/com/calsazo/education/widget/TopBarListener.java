package com.calsazo.education.widget;

import android.view.View;

/**
 * Clicks on the views a screen puts into the left and right places of its TopBar.
 */
public interface TopBarListener {

	void onLeftClick(View view);

	void onRightClick(View view);
}
