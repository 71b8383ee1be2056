/*
 * Keyboard action handler for the teacher search field; it runs the same search as the right-hand
 * text button through rightTextViewClick.
 */
package com.calsazo.education;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchTeacherActivity activity;

    SearchEditorActionListener(SearchTeacherActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only IME_ACTION_NEXT runs the search; other actions fall through to default handling.
        if (actionId != EditorInfo.IME_ACTION_NEXT) {
            return false;
        }
        // Returning true marks the action as consumed, so the default handling for IME_ACTION_NEXT
        // does not also run.
        this.activity.rightTextViewClick();
        return true;
    }
}
