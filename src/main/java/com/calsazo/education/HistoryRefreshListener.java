/*
 * Bridges the pull-to-refresh callbacks to AllHistoryFragment's static loadByMode. a() passes
 * refreshMode and b() passes loadMoreMode.
 */
package com.calsazo.education;

import com.handmark.pulltorefresh.library.l;

    final class HistoryRefreshListener implements l {
        @Override
        public final void a() {
            // The fragment is passed explicitly because loadByMode is static.
            AllHistoryFragment.loadByMode(fragment, AllHistoryFragment.refreshMode);
        }
        @Override
        public final void b() {
            AllHistoryFragment.loadByMode(fragment, AllHistoryFragment.loadMoreMode);
        }
        HistoryRefreshListener(final AllHistoryFragment fragment) {
            this.fragment = fragment;
        }
        final AllHistoryFragment fragment;
    }
