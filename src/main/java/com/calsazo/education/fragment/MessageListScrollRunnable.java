package com.calsazo.education.fragment;

import android.widget.ListView;

/**
 * 留言板: after one's own post, shows the last (newest) message.
 */
final class MessageListScrollRunnable implements Runnable {
    final TeacherMessageFragment fragment;

    MessageListScrollRunnable(TeacherMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ListView list = fragment.pullRefreshListView.getRefreshableView();
        list.setSelection(list.getCount() - 1);
    }
}
