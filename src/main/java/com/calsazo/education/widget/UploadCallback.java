package com.calsazo.education.widget;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

/**
 * 图片上传结果: the uploaded image's url becomes the answer text and the answer is sent.
 */
final class UploadCallback implements ResultCallback {

	final InputView inputView;

	UploadCallback(InputView inputView) {
		this.inputView = inputView;
	}

	@Override
	public void onSuccess(Object result) {
		inputView.answerText = String.valueOf(result);
		if (inputView.sendListener != null) {
			inputView.sendListener.onSend();
		} else {
			inputView.reset(false);
		}
	}

	@Override
	public void onFailure(Object result) {
		inputView.reset(false);
		ToastUtil.show(inputView.context, "图片上传失败，请重试");
	}
}
