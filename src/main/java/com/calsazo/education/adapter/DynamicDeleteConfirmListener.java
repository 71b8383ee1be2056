/*
 * Connects a confirm dialog to DynamicListAdapter.deleteDynamic. Confirming passes the held
 * adapter, dynamic id and list position on, and cancelling does nothing.
 */
package com.calsazo.education.adapter;

import com.calsazo.education.widget.ConfirmDialogListener;

/**
 * On confirm, deletes the dynamic at position.
 */
final class DynamicDeleteConfirmListener implements ConfirmDialogListener {
	final DynamicListAdapter adapter;
	final String dynamicId;
	final int position;

	DynamicDeleteConfirmListener(DynamicListAdapter adapter, String dynamicId, int position) {
		this.adapter = adapter;
		this.dynamicId = dynamicId;
		this.position = position;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onConfirm() {
		DynamicListAdapter.deleteDynamic(adapter, dynamicId, position);
	}
}
