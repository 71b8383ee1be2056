/*
 * On confirm, sends the stored image id in a HistoryRequest. Its callback is a
 * ResultDeleteCallback that holds this listener and reaches the activity through it to clear local
 * data and close the screen. Cancelling sends nothing.
 */
package com.calsazo.education;

import com.calsazo.education.network.HistoryRequest;
import com.calsazo.education.widget.ConfirmDialogListener;

final class ResultDeleteConfirmListener implements ConfirmDialogListener {
    final ResultActivity activity;
    final String imageId;

    ResultDeleteConfirmListener(ResultActivity activity, String imageId) {
        super();
        this.activity = activity;
        this.imageId = imageId;
    }

    public final void onConfirm() {
        HistoryRequest historyRequest = new HistoryRequest(this.activity);
        historyRequest.setCallback(new ResultDeleteCallback(this));
        historyRequest.execute(this.imageId);
    }

	@Override
	public final void onCancel() {
	}

}
