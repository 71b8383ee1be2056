/*
 * Pull-to-refresh listener for SelectKnowledgePointActivity. Its a() does nothing. Its b() loads
 * knowledge for the activity's grade, subject and page index unless a load is already running.
 * Without network, b() shows a toast and schedules RetryRefreshTask to end the refresh state after
 * 100 ms.
 */
package com.calsazo.education;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.l;
import com.calsazo.network.NetworkUtil;

final class KnowledgeRefreshListener implements l {
    final SelectKnowledgePointActivity activity;

    KnowledgeRefreshListener(SelectKnowledgePointActivity knowledgeActivity) {
        this.activity = knowledgeActivity;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
        if (!NetworkUtil.isNetworkAvailable(this.activity.context)) {
            Toast.makeText(this.activity.context, "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
            // The delay lets the pull view finish its refresh gesture before onRefreshComplete is
            // called.
            this.activity.listView.postDelayed(new RetryRefreshTask(this), 100L);
        } else if (!this.activity.loadingMore) {
            // Marked as loading before the request, so the same page is not asked for twice.
            this.activity.loadingMore = true;
            this.activity.requestKnowledge(this.activity.gradeId, this.activity.subjectId, this.activity.pageIndex);
        }
    }
}
