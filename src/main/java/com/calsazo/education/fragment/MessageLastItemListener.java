package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.i;

/**
 * 留言板: the last row is the newest message, so there is nothing more to load below it.
 */
final class MessageLastItemListener implements i {
    final TeacherMessageFragment fragment;

    MessageLastItemListener(TeacherMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
    }
}
