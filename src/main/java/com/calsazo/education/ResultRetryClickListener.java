/*
 * A click opens ResultActivity's delete dialog through showDeleteDialog, the same call the menu's
 * delete row makes.
 */
package com.calsazo.education;

import android.view.View;

final class ResultRetryClickListener implements View.OnClickListener {
    final ResultActivity activity;

    ResultRetryClickListener(ResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ResultActivity.showDeleteDialog(this.activity);
    }

}
