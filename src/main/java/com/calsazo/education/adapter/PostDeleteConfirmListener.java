package com.calsazo.education.adapter;

import com.calsazo.education.network.GradeSubjectRequest;
import com.calsazo.education.widget.ConfirmDialogListener;

/**
 * On confirm, deletes the post. The adapter is the callback and drops the stored post when the
 * DeletePostModel arrives.
 */
final class PostDeleteConfirmListener implements ConfirmDialogListener {
	final CircleListAdapter host;
	final String topicId;

	PostDeleteConfirmListener(CircleListAdapter adapter, String topicId) {
		this.host = adapter;
		this.topicId = topicId;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onConfirm() {
		GradeSubjectRequest request = new GradeSubjectRequest(this.host.mContext);
		request.setCallback(this.host);
		request.deletePost(this.topicId);
	}
}
