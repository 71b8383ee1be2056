/*
 * Hides the activity's audio set layout when run, so the hiding can be posted as a task.
 */
package com.calsazo.education;

import android.view.View;

/* 隐藏相关习题集布局任务 */
final class ResultHideHelpRunnable implements Runnable {
    final ResultActivity activity;

    ResultHideHelpRunnable(ResultActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        this.activity.audioSetLayout.setVisibility(View.GONE);
    }
}
