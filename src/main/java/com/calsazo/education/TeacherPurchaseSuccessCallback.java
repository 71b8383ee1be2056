/*
 * Runs when AppUtil.purchase reports a purchase. It sets RESULT_PURCHASED, shows a
 * purchase-success toast and closes the owning click listener's activity. This is the same result
 * the logged-in path returns.
 */
package com.calsazo.education;

import android.content.Context;

import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.util.ToastUtil;

/* 购买成功回调 */
final class TeacherPurchaseSuccessCallback implements PurchaseCallback {

	final TeacherAudioItemClickListener owner;

    TeacherPurchaseSuccessCallback(TeacherAudioItemClickListener owner) {
        super();
        this.owner = owner;
    }

    /* 购买成功 */
	public final void onPurchased() {
        this.owner.activity.setResult(RequestTeacherChoiceActivity.RESULT_PURCHASED);
        ToastUtil.show((Context) this.owner.activity, "购买成功");
        this.owner.activity.finish();
	}

}
