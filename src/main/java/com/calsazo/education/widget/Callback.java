/*
 * One method with no arguments, so callers pass no text or result.
 */
package com.calsazo.education.widget;

/**
 * 输入框发送回调
 */
public interface Callback {
	void onSend();
}
