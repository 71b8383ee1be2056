package com.calsazo.education.widget;

/**
 * A dialog's button picked: its index (0 the left/cancel one, 1 the right/confirm one).
 */
public interface DialogResultListener {
	void onResult(int index);
}
