/*
 * Reacts to the reply of a school update. Status -6 shows the reply's msg. Every other status, and
 * a failed request, calls refreshData on the SchoolFragment.
 */
package com.calsazo.education;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class SchoolStatusCallback implements ResultCallback {
    final SchoolFragment fragment;

    SchoolStatusCallback(SchoolFragment schoolFragment) {
        this.fragment = schoolFragment;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject object = (JSONObject) result;
        try {
            int status = object.getInt("status");
            if (status == 0) {
                this.fragment.refreshData();
            } else if (object.getInt("status") == -6) {
                AppUtil.showMessage(this.fragment.activity, object.getString("msg"));
            } else {
                this.fragment.refreshData();
            }
        } catch (JSONException e) {
            // A reply without a status field neither refreshes nor shows a message.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Object result) {
        this.fragment.refreshData();
    }
}
