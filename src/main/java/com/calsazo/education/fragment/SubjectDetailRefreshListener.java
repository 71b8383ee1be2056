/*
 * Drives the subject detail list. a() resets page to 1 and calls loadPage with 1; b() calls
 * loadPage with 2 and the current page. Both pass subjectId.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.l;

final class SubjectDetailRefreshListener implements l<ListView> {

    final SubjectDetailFragment fragment;

    SubjectDetailRefreshListener(SubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.page = 1;
        fragment.loadPage(1, fragment.page, fragment.subjectId);
    }

    @Override
    public final void b() {
        // b() does nothing once the fragment's activity is null.
        if (fragment.activity != null)
            fragment.loadPage(2, fragment.page, fragment.subjectId);
    }

}
