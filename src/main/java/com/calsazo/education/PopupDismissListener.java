package com.calsazo.education;

import android.widget.PopupWindow;

/**
 * 老师主页: a closed unfollow menu is dropped, so the next tap builds and shows a new one.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TeacherDetailActivity activity;

    PopupDismissListener(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.popupMenu = null;
    }
}
