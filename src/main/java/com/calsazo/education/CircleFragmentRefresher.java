/*
 * Runnable that, when run, tells the fragment's listView that its refresh has finished, so a
 * caller can post or schedule that call.
 */
package com.calsazo.education;

    final class CircleFragmentRefresher implements Runnable {
        @Override
        public final void run() {
            fragment.listView.onRefreshComplete();
        }
        CircleFragmentRefresher(final CircleFragment fragment) {
            this.fragment = fragment;
        }
        final CircleFragment fragment;
    }
