/*
 * Maps a tapped popup row to the item at the same position in model.result, closes the category
 * popup if it is still open, and passes the item to showPayMethodDialog.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.ChargeCategoriesListModel;

/**
 * An option picked: the popup closes and the payment method is asked.
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final XxbMemberFragment fragment;
    final ChargeCategoriesListModel model;

    CategoryItemClickListener(XxbMemberFragment fragment, ChargeCategoriesListModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows match model.result by position, so the popup must list the items in that order.
        ChargeCategoriesListModel.ChargeCategoryItem item = model.result.get(position);
        if (fragment.categoryPopup != null) {
            fragment.categoryPopup.dismiss();
        }
        XxbMemberFragment.showPayMethodDialog(fragment, item);
    }
}
