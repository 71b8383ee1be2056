/*
 * Pull listener for the teacher list: a() reloads from page 1, and b() loads the next page through
 * loadPage.
 */
package com.calsazo.education;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.l;
import com.calsazo.network.NetworkUtil;

/* 老师列表拉动监听器 */
final class TeacherChoicePullListener implements l {
    final RequestTeacherChoiceActivity activity;

    TeacherChoicePullListener(RequestTeacherChoiceActivity activity) {
        super();
        this.activity = activity;
    }

    /* 刷新, 加载第一页 */
    public final void a() {
        // With a network, a reload starts only when no request is in flight. requesting is set
        // here, and TeacherChoiceMediaCallback clears it. Without a network, a toast is shown and
        // the refresh indicator is stopped 100 ms later.
        if (NetworkUtil.isNetworkAvailable(this.activity.context)) {
            if (!this.activity.requesting) {
                this.activity.requesting = true;
                this.activity.pageIndex = 1;
                this.activity.loadTeachers(this.activity.gradeId, this.activity.subjectId, this.activity.pageIndex);
            }
            return;
        }

        Toast.makeText(this.activity.context, "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
        this.activity.listView.postDelayed(new TeacherChoiceRetryRunnable(this), 100);
    }

    /* 上拉加载更多 */
    public final void b() {
        RequestTeacherChoiceActivity.loadPage(this.activity);
    }
}
