package com.calsazo.education;

import android.text.TextUtils;

import com.calsazo.education.R;

/**
 * Collapses content longer than three lines and shows the expand label. getLineCount is 0 until
 * the view is laid out.
 */
final class ExpandTextRunnable implements Runnable {
    final LessonDetailActivity activity;

    ExpandTextRunnable(LessonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.contentView.getLineCount() > 3 && this.activity.expandView.getText() != null) {
            this.activity.contentView.setMaxLines(3);
            this.activity.contentView.setEllipsize(TextUtils.TruncateAt.END);
            this.activity.expandView.setText("全文");
            this.activity.expandIcon.setBackgroundResource(R.drawable.icon_expand_all);
            this.activity.expandView.setVisibility(0);
            this.activity.expandIcon.setVisibility(0);
        } else if (this.activity.expandView.getText() != null) {
            this.activity.expandView.setVisibility(8);
            this.activity.expandIcon.setVisibility(8);
        }
    }
}
