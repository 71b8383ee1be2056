/*
 * Forwards the pull-to-refresh list's two callbacks to the interaction study fragment: a() calls
 * loadEarlier and b() calls loadLatest.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

final class InteractionStudyRefreshListener implements com.handmark.pulltorefresh.library.l<ListView> {
  final InteractionStudyDetailFragment fragment;

  InteractionStudyRefreshListener(InteractionStudyDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void a() {
    fragment.loadEarlier();
  }

  @Override
  public final void b() {
    fragment.loadLatest();
  }
}
