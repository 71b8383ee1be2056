/*
 * A dialog that takes reply text and posts it through CommentLoader, acting as that loader's
 * result callback: onClick sends, onSuccess closes the dialog, and onFailure may show the server's
 * message while the dialog stays open.
 */
package com.calsazo.education.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calsazo.education.R;
import com.calsazo.education.model.CreatePostData;
import com.calsazo.education.network.CommentLoader;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

/**
 * 回复框: a reply of the given type ("1" a reply to an answer or question) to targetId.
 */
public class ReplyDialog extends Dialog implements View.OnClickListener, ResultCallback {

	/**
	 * Both type and targetId are passed on unchanged: type goes to CommentLoader and targetId is
	 * the first createPost argument.
	 */
	final String type;
	final String targetId;
	EditText contentEdit;

	public ReplyDialog(Context context, String type, String targetId) {
		super(context);
		this.type = type;
		this.targetId = targetId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.reply);
		setContentView(R.layout.reply_dialog);
		contentEdit = (EditText) findViewById(R.id.reply_content);
		findViewById(R.id.reply_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed, so input made only of whitespace counts as empty and sends nothing.
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(getContext(), "请输入回复内容");
			return;
		}
		// Each tap makes a new loader, and the three empty strings fill createPost's remaining
		// arguments.
		CommentLoader loader = new CommentLoader(type, getContext());
		loader.setCallback(this);
		loader.createPost(targetId, content, "", "", "");
	}

	@Override
	public void onSuccess(Object result) {
		ToastUtil.show(getContext(), "回复成功");
		dismiss();
	}

	@Override
	public void onFailure(Object result) {
		// A failure is shown only when it is a CreatePostData with a non-empty msg; other failures
		// show nothing, and the dialog stays open for another try.
		if (result instanceof CreatePostData && !TextUtils.isEmpty(((CreatePostData) result).msg)) {
			ToastUtil.show(getContext(), ((CreatePostData) result).msg);
		}
	}
}
