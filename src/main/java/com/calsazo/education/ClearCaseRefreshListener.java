/*
 * Swipe-refresh handler for ClearCaseActivity. It shows a refresh toast and, after one second,
 * runs ClearCaseRefreshTask on the layout's UI thread.
 */
package com.calsazo.education;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.calsazo.education.widget.RefreshLayout;

import java.util.List;

    final class ClearCaseRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public final void onRefresh() {

            Toast.makeText(activity, "refresh", Toast.LENGTH_SHORT).show();
            // list and adapter are held on this listener for the task to use.
            layout.postDelayed(new ClearCaseRefreshTask(this), 1000);
        }

        ClearCaseRefreshListener(final ClearCaseActivity activity, final RefreshLayout layout, final List list, final BaseAdapter adapter) {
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
