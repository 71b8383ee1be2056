/*
 * After a purchase, shows a success toast, sets RESULT_UPDATE_MEDIA and finishes the activity held
 * by the owning MediaItemClickListener.
 */
package com.calsazo.education;

import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.util.ToastUtil;

/**
 * 讲解支付完成: closes the list with RESULT_UPDATE_MEDIA.
 */
final class MediaPayConfirmCallback implements PurchaseCallback {
	final MediaItemClickListener owner;

	MediaPayConfirmCallback(MediaItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onPurchased() {
		ToastUtil.show(owner.activity, "购买成功");
		owner.activity.setResult(MoreMediasActivity.RESULT_UPDATE_MEDIA);
		owner.activity.finish();
	}
}
