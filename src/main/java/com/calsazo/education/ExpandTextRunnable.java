/*
 * Collapses the lesson description to three lines with an ending ellipsis and shows the "全文"
 * expand label and icon when the text is longer; otherwise it hides them. getLineCount is 0 until
 * the TextView has been laid out, so this must run after layout.
 */
package com.calsazo.education;

import android.text.TextUtils;
import android.view.View;

import com.calsazo.education.R;

final class ExpandTextRunnable implements Runnable {
    final LessonDetailActivity activity;

    ExpandTextRunnable(LessonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // For example, 5 lines collapses the text and shows the label, while 2 lines hides the
        // label and icon. Both branches need expandView's text to be non-null.
        if (this.activity.contentView.getLineCount() > 3 && this.activity.expandView.getText() != null) {
            this.activity.contentView.setMaxLines(3);
            this.activity.contentView.setEllipsize(TextUtils.TruncateAt.END);
            this.activity.expandView.setText("全文");
            this.activity.expandIcon.setBackgroundResource(R.drawable.icon_expand_all);
            this.activity.expandView.setVisibility(View.VISIBLE);
            this.activity.expandIcon.setVisibility(View.VISIBLE);
        } else if (this.activity.expandView.getText() != null) {
            this.activity.expandView.setVisibility(View.GONE);
            this.activity.expandIcon.setVisibility(View.GONE);
        }
    }
}
