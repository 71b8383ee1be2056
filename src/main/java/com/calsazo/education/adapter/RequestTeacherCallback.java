/*
 * Network callback for a teacher request. On success it flags the confirmed item as asked and
 * redraws the adapter's list; on failure the item stays unchanged.
 */
package com.calsazo.education.adapter;

import com.calsazo.education.network.ResultCallback;

final class RequestTeacherCallback implements ResultCallback {
    final RequestTeacherConfirmListener parent;

    RequestTeacherCallback(RequestTeacherConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(Object result) {
        this.parent.item.hasAsk = true;
        this.parent.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Object error) {
    }
}
