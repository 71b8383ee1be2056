/*
 * Ties the filter popup's dismissal to onFilterConfirmed, so every way the popup closes applies
 * the current choice.
 */
package com.calsazo.education.fragment;

import android.widget.PopupWindow;

/**
 * The subject filter closed: its choice is applied.
 */
final class CollectionDismissListener implements PopupWindow.OnDismissListener {
    final MyCollectionFragment fragment;

    CollectionDismissListener(MyCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.onFilterConfirmed();
    }
}
