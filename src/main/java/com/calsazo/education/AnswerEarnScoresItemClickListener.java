/*
 * Opens a screen chosen by the row tapped in the activity's popup list. Rows 0 and 1 open the
 * answer and ask lists, and rows 2 and 3 open the message list with a "section" extra of 2 or 1.
 * Any open popup is dismissed first, and each launch uses request code 88 with a left-push
 * transition.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.R;

final class AnswerEarnScoresItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The hosting activity: its popupMenu field is read, and it launches the chosen screen.
     */
    final AnswerEarnScoresActivity activity;

    AnswerEarnScoresItemClickListener(AnswerEarnScoresActivity answerEarnScoresActivity) {
        this.activity = answerEarnScoresActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // The popup is dismissed before the next screen starts, then the activity's static
        // clearPopupMenu helper runs for it.
        if (this.activity.popupMenu != null) {
            this.activity.popupMenu.dismiss();
            AnswerEarnScoresActivity.clearPopupMenu(this.activity);
        }
        switch (position) {
            case 0:
                intent = new Intent(this.activity, MyAnswerListActivity.class);
                break;
            case 1:
                intent = new Intent(this.activity, MyAskListActivity.class);
                break;
            case 2:
                // needRefresh is a static flag on MessageListActivity and is set to false before
                // both message-list launches, rows 2 and 3.
                MessageListActivity.needRefresh = false;
                intent = new Intent(this.activity, MessageListActivity.class);
                intent.putExtra("section", 2);
                break;
            case 3:
                MessageListActivity.needRefresh = false;
                intent = new Intent(this.activity, MessageListActivity.class);
                intent.putExtra("section", 1);
                break;
        }
        this.activity.startActivityForResult(intent, 88);
        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
