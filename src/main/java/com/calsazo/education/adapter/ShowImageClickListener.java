/*
 * Opens ShowImageActivity for one image URL when an image is tapped, ignoring taps that
 * AppUtil.isFastDoubleClick reports as too quick a repeat.
 */
package com.calsazo.education.adapter;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.ShowImageActivity;
import com.calsazo.education.util.AppUtil;

final class ShowImageClickListener implements View.OnClickListener {

	final String imageUrl;
	final AnswerDetailAdapter owner;

	ShowImageClickListener(AnswerDetailAdapter owner, String imageUrl) {
		this.owner = owner;
		this.imageUrl = imageUrl;
	}


	@Override
	public final void onClick(View view) {
		if (!AppUtil.isFastDoubleClick()) {
			// The owner's context is cast to AnswerDetailActivity, so this listener fails if that
			// adapter was built with any other context.
			Intent intent = new Intent(((AnswerDetailActivity) owner.context), ShowImageActivity.class);
			intent.putExtra("bitmap_url", this.imageUrl);
			intent.putExtra("zhaopian", "0");
			((AnswerDetailActivity) owner.context).startActivity(intent);
		}
	}
}
