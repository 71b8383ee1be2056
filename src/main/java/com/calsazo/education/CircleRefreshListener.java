package com.calsazo.education;

import com.handmark.pulltorefresh.library.l;

    /**
     * a() reloads from page 1 (loadRefresh), and b() loads the next page (loadMore).
     */
    final class CircleRefreshListener implements l {
        @Override
        public final void a() {
            fragment.loadPage(fragment.loadRefresh);
        }
        @Override
        public final void b() {
            fragment.loadPage(fragment.loadMore);
        }
        CircleRefreshListener(final CircleFragment fragment) {
            this.fragment = fragment;
        }
        final CircleFragment fragment;
    }
