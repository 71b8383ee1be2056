/*
 * Handles the bind response and reports it to the owning GradeSubjectRequest's callback. Both
 * outcomes first post a task through the owner that dismisses the loading dialog. A status-0
 * BindModel with a result and a result URL is a success. Any other parsed model is a failure that
 * carries the model and toasts its message, and a null parse or an HTTP failure reports null.
 */
package com.calsazo.education.network;

import android.content.Context;

import com.google.gson.Gson;
import com.calsazo.education.model.BindModel;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class BindHandler extends AsyncHttpResponseHandler {

	final LoadingDialog			dialog;
	final GradeSubjectRequest	owner;

	BindHandler(GradeSubjectRequest owner, LoadingDialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] results) {
		// Posted before parsing, so the dialog is dismissed even if Gson throws below.
		owner.post(new BindSuccessDismissTask(this));
		String response = results == null ? "" : new String(results);
		BindModel model = new Gson().fromJson(response, BindModel.class);
		if (model == null) {
			owner.callback.onFailure(null);
			return;
		}
		if (model.status == 0 && model.result != null && model.result.url != null) {
			owner.callback.onSuccess(model);
		} else {
			owner.callback.onFailure(model);
			ToastUtil.show((Context) owner.activity, model.msg);
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] results, Throwable e) {
		owner.post(new BindFailureDismissTask(this));
		owner.callback.onFailure(null);
	}

}
