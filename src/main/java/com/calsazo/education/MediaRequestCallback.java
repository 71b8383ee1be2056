package com.calsazo.education;

import com.calsazo.util.ToastUtil;

/**
 * 讲解购买结果: bought closes the list with RESULT_UPDATE_MEDIA; a failure is told.
 */
final class MediaRequestCallback implements StepListener {
	final MediaItemClickListener owner;

	MediaRequestCallback(MediaItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess() {
		ToastUtil.show(owner.activity, "购买成功");
		owner.activity.setResult(MoreMediasActivity.RESULT_UPDATE_MEDIA);
		owner.activity.finish();
	}

	@Override
	public void onFailure() {
		ToastUtil.show(owner.activity, "购买失败");
	}
}
