package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.SimpleResp;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 上传图片与提交题目: an image upload answers its address; the question is then submitted with the
 * addresses of its images.
 */
public final class UploadRequest extends BaseApi {

	static final String UPLOAD_URL = "http://webapi.learning.example/api/upload/image";
	static final String SUBMIT_URL = "http://webapi.learning.example/api/question/submit";

	public UploadRequest(Context context) {
		super(context);
	}

	/** the callback's onSuccess gets the uploaded image's address */
	public void uploadImage(String path, String type) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		try {
			params.put("image", new File(path));
		} catch (FileNotFoundException e) {
			if (callback != null) {
				callback.onFailure(null);
			}
			return;
		}
		ModelReply.post(this, UPLOAD_URL, params, new ModelReply(this, Uploaded.class) {
			@Override
			Object success(Object parsed) {
				Uploaded uploaded = (Uploaded) parsed;
				return uploaded.result == null ? null : uploaded.result.url;
			}
		});
	}

	/** imageUrls: the images' addresses joined by commas; flag "1" or "0" */
	public void submit(String content, String type, String imageUrls, String flag) {
		RequestParams params = new RequestParams();
		params.put("content", content);
		params.put("type", type);
		params.put("image_urls", imageUrls);
		params.put("flag", flag);
		ModelReply.post(this, SUBMIT_URL, params, new ModelReply(this, SimpleResp.class));
	}

	static final class Uploaded {
		Image result;

		static final class Image {
			String url;
		}
	}
}
