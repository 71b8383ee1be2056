/*
 * Hides the soft keyboard through ToastUtil for the host fragment's activity on every touch of the
 * view, and returns false so the view still handles the touch itself.
 */
package com.calsazo.education.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.calsazo.util.ToastUtil;

/**
 * 回复详情: touching the message replied to puts the keyboard away.
 */
final class OriginReplyTouchListener implements View.OnTouchListener {
    final TeacherMessageFragment fragment;

    OriginReplyTouchListener(TeacherMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ToastUtil.hideSoftInput(fragment.activity, view);
        return false;
    }
}
