/*
 * Sets ResultActivity.showNavRight to true only when state is 1 and to false for any other value,
 * then redraws the nav buttons.
 */
package com.calsazo.education;

/* 更新按钮状态 */
final class ResultVipStateRunnable implements Runnable {
    final ResultActivity activity;
    final Integer state;

    ResultVipStateRunnable(ResultActivity activity, Integer state) {
        super();
        this.activity = activity;
        this.state = state;
    }

    public final void run() {
        // state must not be null, because the comparison unboxes it.
        if (state == 1) {
            this.activity.showNavRight = true;
            this.activity.updateNavButtons();
        } else {
            this.activity.showNavRight = false;
            this.activity.updateNavButtons();
        }
    }
}
