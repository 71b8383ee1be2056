/*
 * Caches the text, divider and clear button of one search history row, so SearchHistoryAdapter
 * looks them up only once per inflated view.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class SearchHistoryHolder {
    public Button clearButton;
    public View divider;
    public TextView text;
  final SearchTeacherActivity activity;

    public SearchHistoryHolder(SearchTeacherActivity searchActivity) {
        this.activity = searchActivity;
    }
}
