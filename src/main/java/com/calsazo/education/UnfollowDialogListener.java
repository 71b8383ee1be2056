package com.calsazo.education;

import com.calsazo.education.widget.ConfirmDialogListener;

/**
 * The "already followed" dialog: "查看我的老师" opens my teachers, "我知道了" only closes it.
 */
final class UnfollowDialogListener implements ConfirmDialogListener {
    final TeacherDetailActivity activity;

    UnfollowDialogListener(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        MyTeacherActivity.start(activity);
    }

    @Override
    public final void onCancel() {
    }
}
