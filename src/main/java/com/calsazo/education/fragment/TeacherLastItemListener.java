package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.i;

/**
 * Reaching the last teacher loads the next page.
 */
final class TeacherLastItemListener implements i {
    final TeacherFragment fragment;

    TeacherLastItemListener(TeacherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        TeacherFragment.loadNextPage(fragment);
    }
}
