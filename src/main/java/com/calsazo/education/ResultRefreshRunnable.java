package com.calsazo.education;

/* 结果按钮刷新任务 */
final class ResultRefreshRunnable implements Runnable {
    final ResultActivity activity;

    ResultRefreshRunnable(ResultActivity activity0) {
        super();
        this.activity = activity0;
    }

    /**
     * Redraws the nav buttons from the current showNavRight.
     */
    public final void run() {
        this.activity.updateNavButtons();
    }
}
