/*
 * Holds the member fragment and the chosen charge option. Confirming the dialog calls the
 * fragment's pay with the option's id; cancelling does nothing, so no order is placed.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.model.ChargeCategoriesListModel;
import com.calsazo.education.widget.ConfirmDialogListener;

/**
 * 立即支付: the order for the option is placed with the method picked.
 */
final class PayConfirmListener implements ConfirmDialogListener {
    final XxbMemberFragment fragment;
    final ChargeCategoriesListModel.ChargeCategoryItem item;

    PayConfirmListener(XxbMemberFragment fragment, ChargeCategoriesListModel.ChargeCategoryItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        fragment.pay(item.id);
    }

    @Override
    public void onCancel() {
    }
}
