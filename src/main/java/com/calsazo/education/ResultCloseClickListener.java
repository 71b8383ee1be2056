/*
 * Closes the result screen on click, first setting result code 3002 so it is what the activity
 * returns to its caller.
 */
package com.calsazo.education;

import android.view.View;

/* 结果关闭点击监听器 */
final class ResultCloseClickListener implements View.OnClickListener {
    final ResultActivity activity;

    ResultCloseClickListener(ResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setResult(3002);
        this.activity.finish();
    }

}
