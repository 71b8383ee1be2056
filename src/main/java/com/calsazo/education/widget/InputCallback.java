package com.calsazo.education.widget;

/**
 * 留言输入回调: the typed text
 */
public interface InputCallback {
	void onInput(String text);
}
