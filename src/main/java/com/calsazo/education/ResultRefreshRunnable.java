/*
 * Calls ResultActivity.updateNavButtons when run, so the button refresh can be posted as a task.
 */
package com.calsazo.education;

/* 结果按钮刷新任务 */
final class ResultRefreshRunnable implements Runnable {
    final ResultActivity activity;

    ResultRefreshRunnable(ResultActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        this.activity.updateNavButtons();
    }
}
