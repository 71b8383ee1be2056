/*
 * Runs when a filter popup closes. It clears both popup references and resets the grade and
 * subject arrows and labels to the collapsed icon and the G2 color. Whichever popup was open, the
 * filter bar returns to its closed look.
 */
package com.calsazo.education;

import android.widget.PopupWindow;

import com.calsazo.education.R;

/* 弹窗关闭监听器 */
final class TeacherPopupDismissListener implements PopupWindow.OnDismissListener {
    final RequestTeacherActivity activity;

    TeacherPopupDismissListener(RequestTeacherActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onDismiss() {
        this.activity.subjectPopup = null;
        this.activity.popupWindow = null;
        this.activity.gradeArrow.setImageResource(R.drawable.down_expand);
        this.activity.subjectArrow.setImageResource(R.drawable.down_expand);
        this.activity.gradeText.setTextColor(this.activity.getResources().getColor(R.color.G2));
        this.activity.subjectText.setTextColor(this.activity.getResources().getColor(R.color.G2));
    }

}
