/*
 * Opens the reply screen for the hot message through TeacherMessageActivity.startForReply, passing
 * the teacher id, the message id and its floor.
 */
package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.TeacherMessageActivity;

/**
 * 留言板: the hot-post banner opens that post with its replies.
 */
final class HotMessageClickListener implements View.OnClickListener {
    final TeacherMessageFragment fragment;

    HotMessageClickListener(TeacherMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Until the hot message has loaded, the tap does nothing.
        if (fragment.hotMessageItem != null) {
            TeacherMessageActivity.startForReply(fragment.activity, fragment.teacherId, fragment.hotMessageItem.id,
                    fragment.hotMessageItem.floor);
        }
    }
}
