package com.calsazo.education.widget;

import android.support.v4.app.Fragment;

/**
 * Supplies the page of each of TabPageView's two tabs.
 */
public interface TabPageViewListener {

	Fragment getPageFragment(boolean isRight);
}
