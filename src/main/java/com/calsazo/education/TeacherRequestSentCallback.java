/*
 * Closes RequestTeacherChoiceActivity once the teacher request ends. Success sets RESULT_OK and
 * shows a request-sent toast; failure closes the activity without setting a result.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

/* 请求发送结果回调 */
final class TeacherRequestSentCallback implements ResultCallback {
    final RequestTeacherChoiceActivity activity;

    TeacherRequestSentCallback(RequestTeacherChoiceActivity activity) {
        super();
        this.activity = activity;
    }

    /* 成功回调 */
    public final void onSuccess(Object result) {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();

        // The toast can still use the stored context after finish, because finish only schedules
        // the close.
        ToastUtil.show((Context) this.activity.context, "请求已发出");
    }

	@Override
	public final void onFailure(Object result) {
		this.activity.finish();
	}
	

}
