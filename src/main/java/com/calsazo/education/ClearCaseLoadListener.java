/*
 * Load-more handler for ClearCaseActivity. It shows a short load toast and then, after a 1.5 s
 * delay, runs ClearCaseLoadTask on the layout's thread.
 */
package com.calsazo.education;

import android.widget.BaseAdapter;
import android.widget.Toast;

import com.calsazo.education.widget.LoadMoreListener;
import com.calsazo.education.widget.RefreshLayout;

import java.util.List;

    final class ClearCaseLoadListener implements LoadMoreListener {
        @Override
        public final void loadMore() {
            Toast.makeText(activity, "load", Toast.LENGTH_SHORT).show();
            // The delay goes through the view's queue, so the task runs on the UI thread. list and
            // adapter are kept here for that task to use.
            layout.postDelayed(new ClearCaseLoadTask(this), 1500);
        }
        ClearCaseLoadListener(final ClearCaseActivity activity, final RefreshLayout layout, final List list, final BaseAdapter adapter) {
            this.activity = activity;
            this.layout = layout;
            this.list = list;
            this.adapter = adapter;
        }
        final ClearCaseActivity activity;
        final RefreshLayout layout;
        final List list;
        final BaseAdapter adapter;
    }
