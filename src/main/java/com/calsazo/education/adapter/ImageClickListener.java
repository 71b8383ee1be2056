/*
 * Opens ShowImageActivity for one image URL when tapped, ignoring taps that AppUtil reports as
 * fast double clicks. The owning AnswerDetailAdapter's context is cast to AnswerDetailActivity, so
 * that adapter must be created with that activity.
 */
package com.calsazo.education.adapter;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.ShowImageActivity;
import com.calsazo.education.util.AppUtil;

/**
 * 跳转到显示大图页面ShowImageActivity的点击事件处理器
 */
final class ImageClickListener implements View.OnClickListener {
	final AnswerDetailAdapter owner;
	final String imageUrl;

	ImageClickListener(AnswerDetailAdapter owner, String imageUrl) {
		this.owner = owner;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void onClick(View v) {
		if (AppUtil.isFastDoubleClick()) {
			return;
		}

		AnswerDetailActivity act = (AnswerDetailActivity) owner.context;

		Intent intent = new Intent(act, ShowImageActivity.class);
		intent.putExtra("bitmap_url", imageUrl);
		intent.putExtra("zhaopian", "0");
		act.startActivity(intent);
	}
}
