package com.calsazo.education;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchTeacherActivity activity;

    SearchEditorActionListener(SearchTeacherActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 5 is EditorInfo.IME_ACTION_NEXT. Only that action runs the search; other actions fall
        // through to default handling.
        if (actionId != 5) {
            return false;
        }
        this.activity.rightTextViewClick();
        return true;
    }
}
