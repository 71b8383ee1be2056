package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.l;

/**
 * Pull down reloads the first page of comments; pull up asks for the next page.
 */
final class CommentRefreshListener implements l<ListView> {
    final VideoCommentFragment fragment;

    CommentRefreshListener(VideoCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        VideoCommentFragment.resetPage(fragment);
        fragment.requestComments(fragment.specialId, "1", "10");
    }

    @Override
    public final void b() {
        fragment.requestComments(fragment.specialId, fragment.pageNo + "", "10");
    }
}
