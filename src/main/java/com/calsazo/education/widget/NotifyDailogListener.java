package com.calsazo.education.widget;

/**
 * A MenuDialog's choices: onListItemClick with the picked item's position, onExtraBtnClick for its
 * cancel button.
 */
public interface NotifyDailogListener {

	void onExtraBtnClick();

	void onListItemClick(int position);
}
