/*
 * Ends the purchase-options request. The loading dialog is dismissed on both outcomes. Then, if
 * the fragment is still attached, success opens the category popup and failure shows a toast.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.model.ChargeCategoriesListModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;

/**
 * The purchase options came: they are offered in the popup.
 */
final class ChargeCategoriesCallback implements ResultCallback {
    final XxbMemberFragment fragment;
    final LoadingDialog loadingDialog;

    ChargeCategoriesCallback(XxbMemberFragment fragment, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object result) {
        // The dialog is dismissed before the attachment check, so it also closes when the fragment
        // has left its activity.
        LoadingDialog.safeDismiss(loadingDialog);
        if (fragment.getActivity() != null) {
            XxbMemberFragment.showCategoryPopup(fragment, (ChargeCategoriesListModel) result);
        }
    }

    @Override
    public void onFailure(Object result) {
        LoadingDialog.safeDismiss(loadingDialog);
        if (fragment.getActivity() != null) {
            ToastUtil.show(fragment.getActivity(), "网络不给力，请稍候重试");
        }
    }
}
