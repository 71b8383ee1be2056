package com.calsazo.education.fragment;

import android.widget.PopupWindow;

import com.calsazo.education.R;

/**
 * 排序/筛选 popups: a closed popup is dropped so the next tap opens a new one, and both bars take
 * their collapsed look again.
 */
final class FilterDismissListener implements PopupWindow.OnDismissListener {
    final ExtendedTeacherFragment fragment;

    FilterDismissListener(ExtendedTeacherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        fragment.sortPopup = null;
        fragment.filterPopup = null;
        fragment.sortArrow.setImageResource(R.drawable.down_expand);
        fragment.selectArrow.setImageResource(R.drawable.down_expand);
        fragment.sortText.setTextColor(fragment.getResources().getColor(R.color.G2));
        fragment.selectText.setTextColor(fragment.getResources().getColor(R.color.G2));
    }
}
