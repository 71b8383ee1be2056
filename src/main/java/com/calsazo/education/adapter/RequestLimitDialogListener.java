/*
 * Listener for the request-limit notice. Its confirm and cancel handlers are both empty, so
 * acknowledging the notice starts nothing further.
 */
package com.calsazo.education.adapter;

import com.calsazo.education.widget.ConfirmDialogListener;

final class RequestLimitDialogListener
        implements ConfirmDialogListener {
    final RequestCountCallback parent;

    RequestLimitDialogListener(RequestCountCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
    }
}
