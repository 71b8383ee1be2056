package com.calsazo.education;

import com.handmark.pulltorefresh.library.l;

    /**
     * a() reloads in REFRESH_MODE, and b() loads in LOAD_MORE_MODE.
     */
    final class CircleRefreshListener implements l {
        @Override
        public final void a() {
            fragment.loadData(fragment.REFRESH_MODE);
        }
        @Override
        public final void b() {
            fragment.loadData(fragment.LOAD_MORE_MODE);
        }
        CircleRefreshListener(final CircleFragment fragment) {
            this.fragment = fragment;
        }
        final CircleFragment fragment;
    }
