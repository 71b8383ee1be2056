package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.l;

/**
 * 留言板: pulling down from the top loads the messages older than the first one shown.
 */
final class MessageRefreshListener implements l<ListView> {
    final TeacherMessageFragment fragment;

    MessageRefreshListener(TeacherMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        if (fragment.adapter == null || fragment.adapter.getItems().isEmpty()) {
            fragment.reload(false);
        } else {
            fragment.requestData(false, fragment.teacherId, fragment.parentId,
                    fragment.adapter.getItems().getFirst().id, false);
        }
    }

    @Override
    public final void b() {
    }
}
