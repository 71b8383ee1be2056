/*
 * Shows a teacher's message list from a request result. The first success creates a
 * TeacherMessageAdapter, and later ones reuse it. Each success toggles the empty view from
 * countMessage, writes the message and replier counts, and posts a TeacherMessageEvent with the
 * count on the default EventBus. A failure posts an event with 0 and picks the empty view from
 * whatever rows the adapter already holds.
 */
package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.adapter.TeacherMessageAdapter;
import com.calsazo.education.event.TeacherMessageEvent;
import com.calsazo.education.model.TeacherMessageModel;
import com.calsazo.education.network.ResultCallback;

final class TeacherDetailMessageCallback implements ResultCallback {

    final TeacherDetailFragement fragment;
    final String teacherId;

    TeacherDetailMessageCallback(TeacherDetailFragement fragement, String teacherId) {
        this.fragment = fragement;
        this.teacherId = teacherId;
    }

    @Override
    public final void onSuccess(Object response) {
        // Returning here skips hideLoading, so a detached fragment leaves its loading state as it
        // was.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.hideLoading();
        TeacherMessageModel teacherMessageModel = (TeacherMessageModel) response;
        if (teacherMessageModel.result != null) {
            // The first response attaches a new adapter to messageList. Later responses replace
            // its items and notify it, keeping the same adapter.
            if (fragment.courseAdapter == null) {
                fragment.courseAdapter = new TeacherMessageAdapter(
                        fragment.getActivity(), 0, false,
                        true);
                fragment.courseAdapter
                        .setItems(teacherMessageModel.result.messages);
                fragment.messageList.setAdapter(fragment.courseAdapter);
            } else {
                fragment.courseAdapter
                        .setItems(teacherMessageModel.result.messages);
                fragment.courseAdapter.notifyDataSetChanged();
            }
            // The empty view follows the server's countMessage, not the size of the messages list.
            if (teacherMessageModel.result.countMessage == 0) {
                fragment.emptyMessageView.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyMessageView.setVisibility(View.GONE);
            }

            int messagesNumber = teacherMessageModel.result.countMessage;
            TeacherMessageEvent event = new TeacherMessageEvent(messagesNumber);
            // Subscribers get the count on each success that carries a result; a null result posts
            // nothing.
            de.greenrobot.event.EventBus.getDefault().post(event);

            // Concatenating with "" turns the int into text, so 7 shows as "7".
            fragment.messageCount.setText(""
                    + teacherMessageModel.result.countMessage);
            fragment.participantCount.setText(""
                    + teacherMessageModel.result.countReplyer);
        } else {
            // A null result shows zero counts but leaves the empty view and the adapter untouched.
            fragment.messageCount.setText("0");
            fragment.participantCount.setText("0");
        }

    }

    @Override
    public final void onFailure(Object response) {
        // On failure, rows kept from an earlier success keep the empty view hidden.
        if (fragment.courseAdapter != null
                && fragment.courseAdapter.getCount() > 0) {
            fragment.emptyMessageView.setVisibility(View.GONE);
        } else {
            fragment.emptyMessageView.setVisibility(View.VISIBLE);
        }
        fragment.hideLoading();
        TeacherMessageEvent event = new TeacherMessageEvent(0);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

}
