/*
 * Maps both pull callbacks, a() and b(), to reloadData, so pulling up reloads the list instead of
 * paging.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.l;

/**
 * Either pull reloads "my courseware" (the list has one page).
 */
final class CoursewareRefreshListener implements l<ListView> {
    final MyCoursewareListFragment fragment;

    CoursewareRefreshListener(MyCoursewareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.reloadData();
    }

    @Override
    public final void b() {
        fragment.reloadData();
    }
}
