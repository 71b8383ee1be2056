/*
 * Reads the followed-teacher count from a JSON response and shows it in the activity's follow
 * text.
 */
package com.calsazo.education;

import android.content.Context;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/* 教师关注总数回调类 */
final class TeacherChoiceFollowCountCallback implements ResultCallback {

	final RequestTeacherChoiceActivity activity;

    TeacherChoiceFollowCountCallback(RequestTeacherChoiceActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public final void onSuccess(Object result) {
		JSONObject jsonObject = (JSONObject) result;

        try {
			// Status 0 stores result as followCount and shows it in parentheses, so 4 gives a
			// label ending in (4). Any other status shows msg as a toast. A missing key is only
			// logged.
			int status = jsonObject.getInt("status");
			if (status == 0) {
				activity.followCount = jsonObject.getInt("result");
				activity.followText.setText("选择我关注的名师(" + activity.followCount + ")");
			} else {
				String message = jsonObject.getString("msg");
				ToastUtil.show((Context) activity.context, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Object result) {
	}

}
