/*
 * Callback that receives the new and the previous vertical scroll offsets, in pixels.
 */
package com.calsazo.education.widget;

/**
 * 滚动监听
 */
public interface ScrollListener {
	void onScrollChanged(int currentY, int oldY);
}
