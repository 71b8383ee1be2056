/*
 * Answers the picture-source menu: row 0 hands off to InputView.takePhoto, row 1 starts the system
 * image picker for a result with request code 99, and any other row or the cancel button does
 * nothing.
 */
package com.calsazo.education.widget;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * 选择图片: 0 拍照, 1 从相册选择 (the album's result comes back as request 99)
 */
final class PickChoiceListener implements NotifyDailogListener {

	final InputView inputView;

	PickChoiceListener(InputView inputView) {
		this.inputView = inputView;
	}

	@Override
	public void onExtraBtnClick() {
	}

	@Override
	public void onListItemClick(int position) {
		if (position == 0) {
			inputView.takePhoto();
		} else if (position == 1) {
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pick.setType("image/*");
			inputView.activity.startActivityForResult(pick, 99);
		}
	}
}
