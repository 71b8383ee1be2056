/*
 * Pull-to-refresh listener for the courseware purchase list. Both callbacks are empty, so no load
 * is started for the fragment.
 */
package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.l;

    final class CoursewareRefreshListener implements l<ListView> {
        @Override
        public final void a() {
        }
        @Override
        public final void b() {
        }
        CoursewareRefreshListener(final CoursewarePurchaseListFragment coursewarepurchaselistfragment) {
            fragment = coursewarepurchaselistfragment;
        }
        final CoursewarePurchaseListFragment fragment;
    }
