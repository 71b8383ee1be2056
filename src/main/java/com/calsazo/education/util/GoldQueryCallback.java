/*
 * Refreshes the stored gold balance from a total-gold query reply. Status 0 saves result.totalGold
 * divided by 10 in UserSession, and any other status toasts the server's msg. Malformed JSON is
 * only printed, and request failures are ignored.
 */
package com.calsazo.education.util;

import android.content.Context;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class GoldQueryCallback implements ResultCallback {
    final Context context;

    GoldQueryCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object data) {
        // Expects a JSONObject payload; any other type throws ClassCastException outside the try
        // block.
        JSONObject json = (JSONObject) data;
        try {
            if (json.getInt("status") == 0) {
                // 返回用户当前金币数量
                JSONObject result = json.getJSONObject("result");
                // Integer division drops the remainder, e.g. a totalGold of 125 is stored as 12.
                int totalGold = result.getInt("totalGold") / 10;
                UserSession.setGold(context, totalGold);
            } else {
                String msg = json.getString("msg");
                ToastUtil.show(context, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object data) {

    }
}
