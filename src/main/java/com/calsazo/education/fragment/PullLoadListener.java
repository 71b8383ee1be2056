package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.i;

/**
 * 互动辅导: reaching the last message loads the newer ones.
 */
final class PullLoadListener implements i {
    final InteractionStudyDetailFragment fragment;

    PullLoadListener(InteractionStudyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.loadLatest();
    }
}
