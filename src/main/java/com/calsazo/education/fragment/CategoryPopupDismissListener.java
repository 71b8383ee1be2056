package com.calsazo.education.fragment;

import android.widget.PopupWindow;

/**
 * The options popup closed: the next one is built anew.
 */
final class CategoryPopupDismissListener implements PopupWindow.OnDismissListener {
    final XxbMemberFragment fragment;

    CategoryPopupDismissListener(XxbMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        XxbMemberFragment.clearCategoryPopup(fragment);
    }
}
