/*
 * On a successful response, triggers the requestTeacherSuccess event in the page shown by
 * ResultActivity through sendJavascript. A failure sends nothing to the page.
 */
package com.calsazo.education;

import com.calsazo.education.network.ResultCallback;

final class ResultJsCallback implements ResultCallback {
    final ResultActivity activity;

    ResultJsCallback(ResultActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onSuccess(Object result) {
        this.activity.sendJavascript("$(document).trigger('requestTeacherSuccess');");
    }

	@Override
	public final void onFailure(Object result) {
	}

}
