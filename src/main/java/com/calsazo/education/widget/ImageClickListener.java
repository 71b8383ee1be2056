package com.calsazo.education.widget;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.ShowImageActivity;

/**
 * 点击图片: with an image chosen, its preview opens (it may be deleted there, request 222);
 * without one, the picture source is asked for.
 */
final class ImageClickListener implements View.OnClickListener {

	final InputView inputView;

	ImageClickListener(InputView inputView) {
		this.inputView = inputView;
	}

	@Override
	public final void onClick(View v) {
		if (inputView.hasImage) {
			Intent intent = new Intent(inputView.activity, ShowImageActivity.class);
			intent.putExtra("bitmap_url", "file://" + inputView.imagePath);
			intent.putExtra("zhaopian", "1");
			inputView.activity.startActivityForResult(intent, 222);
		} else {
			inputView.showPickDialog();
		}
	}
}
