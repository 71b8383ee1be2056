package com.calsazo.education.fragment;

import com.calsazo.education.model.ChargeCategoriesListModel;
import com.calsazo.education.model.ChargeCategoryDetailResult;
import com.calsazo.education.widget.NotifyDailogListener;

/**
 * A payment method picked (0 支付宝, 1 微信): the period the option buys is worked out (from the end of
 * a membership still running, else from now) and the purchase is shown for confirmation.
 */
final class PayMethodSelectListener implements NotifyDailogListener {
    static final long DAY = 24L * 60 * 60 * 1000;
    final XxbMemberFragment fragment;
    final ChargeCategoriesListModel.ChargeCategoryItem item;

    PayMethodSelectListener(XxbMemberFragment fragment, ChargeCategoriesListModel.ChargeCategoryItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onListItemClick(int position) {
        fragment.payMethod = position;
        ChargeCategoryDetailResult.ChargeCategoryDetailModel detail = new ChargeCategoryDetailResult.ChargeCategoryDetailModel();
        long now = System.currentTimeMillis();
        detail.startTime = "2".equals(fragment.memberStatus) && fragment.expireTime > now ? fragment.expireTime : now;
        detail.endTime = detail.startTime + item.days * DAY;
        detail.price = item.price;
        XxbMemberFragment.showPayConfirmDialog(fragment, item, detail);
    }

    @Override
    public void onExtraBtnClick() {
    }
}
