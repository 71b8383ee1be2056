/*
 * Stores the JSON response of a status request in ResultActivity.exerciseResult and rewrites its
 * status field: 1 after a success, -2 after a failure.
 */
package com.calsazo.education;

import android.content.Context;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/* 结果状态回调处理器 */
final class ResultStatusCallback implements ResultCallback {
    final ResultActivity activity;

    ResultStatusCallback(ResultActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onSuccess(Object result) {
        this.activity.exerciseResult = ((JSONObject) result);

		try {

			// The response's own status is read before it is overwritten with 1. A nonzero value
			// still shows the response's msg as a toast on the active activity.
			int status = this.activity.exerciseResult.getInt("status");
			this.activity.exerciseResult.put("status", 1);

			if (status != 0) {
                String message = this.activity.exerciseResult.getString("msg");
                ToastUtil.show((Context) this.activity.activeActivity, message);
            }

		} catch (JSONException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The failure object is cast to JSONObject and stored as it is, so it must be a JSONObject or
	 * the cast throws.
	 */
	@Override
	public final void onFailure(Object result) {
		this.activity.exerciseResult = ((JSONObject) result);

		try {
			this.activity.exerciseResult.put("status", -2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
