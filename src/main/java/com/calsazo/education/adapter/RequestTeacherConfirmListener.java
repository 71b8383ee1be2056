/*
 * Sends a request to a teacher after the user confirms the dialog from RequestCountCallback. It
 * builds a FollowPresenter and registers RequestTeacherCallback to update the row. It then submits
 * the adapter's subject and phase with the teacher id; cancelling sends nothing.
 */
package com.calsazo.education.adapter;

import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.widget.ConfirmDialogListener;

final class RequestTeacherConfirmListener implements ConfirmDialogListener {
    final TeacherListAdapter adapter;
    final TeacherItem item;

    RequestTeacherConfirmListener(TeacherListAdapter adapter, TeacherItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onConfirm() {
        FollowPresenter followPresenter = new FollowPresenter(this.adapter.context);
        // The callback is registered before the request is issued, so the response has a receiver.
        followPresenter.setCallback(new RequestTeacherCallback(this));
        followPresenter.requestTeacher(this.adapter.subject, this.adapter.phase, this.item.teacherId);
    }

    @Override
    public final void onCancel() {
    }
}
