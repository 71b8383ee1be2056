package com.calsazo.education.widget;

/**
 * The buttons of a ConfirmDialog: onConfirm for the right (or only) button, onCancel for the left.
 */
public interface ConfirmDialogListener {

	void onConfirm();

	void onCancel();
}
