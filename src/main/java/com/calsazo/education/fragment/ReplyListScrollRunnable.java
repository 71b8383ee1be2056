package com.calsazo.education.fragment;

import android.widget.ListView;

/**
 * 回复详情: after one's own reply, shows the last (newest) reply.
 */
final class ReplyListScrollRunnable implements Runnable {
    final TeacherMessageFragment fragment;

    ReplyListScrollRunnable(TeacherMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ListView list = fragment.pullRefreshListView.getRefreshableView();
        list.setSelection(list.getCount() - 1);
    }
}
