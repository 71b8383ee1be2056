/*
 * Watches the teacher search field and switches between history and result modes after each edit.
 * Emptying the text disables cancel, shows and refreshes the history list, hides the results and
 * the cancel icon, and resets that icon's image. Any non-empty text enables cancel and shows the
 * icon.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.calsazo.education.R;

final class SearchTextWatcher implements TextWatcher {
    final SearchTeacherActivity activity;

    SearchTextWatcher(SearchTeacherActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            this.activity.cancelEnabled = false;
            this.activity.searchListLayout.setVisibility(View.VISIBLE);
            this.activity.refreshHistory();
            this.activity.resultContainer.setVisibility(View.GONE);
            this.activity.ivSearchCancel.setVisibility(View.GONE);
            this.activity.ivSearchCancel.setImageResource(R.drawable.close);
            return;
        }
        // Non-empty text leaves the history and result layouts as they are.
        this.activity.cancelEnabled = true;
        this.activity.ivSearchCancel.setVisibility(View.VISIBLE);
    }
}
