/*
 * Sends the button tap to XxbMemberFragment.showChargeCategories for the fragment given at
 * construction.
 */
package com.calsazo.education.fragment;

import android.view.View;

/**
 * 成为会员 / 续费: the purchase options are asked for.
 */
final class ChargeButtonClickListener implements View.OnClickListener {
    final XxbMemberFragment fragment;

    ChargeButtonClickListener(XxbMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        XxbMemberFragment.showChargeCategories(fragment);
    }
}
