/*
 * Key listener for a view in ResultActivity.
 */
package com.calsazo.education;

import android.view.KeyEvent;
import android.view.View;

final class ResultKeyListener implements View.OnKeyListener {
    final ResultActivity activity;

    ResultKeyListener(ResultActivity activity) {
        super();
        this.activity = activity;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean adjusted;
        // Back finishes the activity only on key release. A back press and every other key go to
        // the activity's onKeyDown, and its return value becomes this listener's.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            this.activity.finish();
            adjusted = true;
        } else {
        	adjusted = activity.onKeyDown(keyCode, event);
        }

        return adjusted;
    }

}
