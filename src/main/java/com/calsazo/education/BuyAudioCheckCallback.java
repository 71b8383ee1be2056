/*
 * Checks the user's gold balance before buying audio. A status-0 reply stores result.totalGold in
 * pendingStatus and compares it with priceFen. If there is enough gold, it calls buyAudio for the
 * activity's audioId when the user is logged in, and opens the login dialog otherwise. If there is
 * too little, it opens the recharge dialog. Any other status shows the reply's msg.
 */
package com.calsazo.education;

import android.content.Context;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyAudioCheckCallback implements ResultCallback {
    final ResultActivity activity;

    BuyAudioCheckCallback(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject object = (JSONObject) result;
        try {
            int status = object.getInt("status");
            if (status == 0) {
                this.activity.pendingStatus = object.getJSONObject("result").getInt("totalGold");
                // An equal balance counts as enough: totalGold 50 against priceFen 50 goes on to
                // the purchase.
                if (this.activity.pendingStatus >= this.activity.priceFen) {
                    if (!UserSession.isLoggedIn(this.activity)) {
                        MobclickAgent.onEvent(this.activity, "Sub_BuyAudio_Needlogin");
                        TCAgent.onEvent(this.activity, "Sub_BuyAudio_Needlogin");
                        ToastUtil.showLoginDialog(this.activity, true, 3);
                    } else {
                        ResultActivity.buyAudio(this.activity, this.activity.audioId);
                    }
                } else {
                    ResultActivity.showRechargeDialog(this.activity);
                }
            } else {
                String msg = object.getString("msg");
                ToastUtil.show((Context) this.activity, msg);
            }
        } catch (JSONException e) {
            // A reply missing status, result or totalGold ends the check with only a stack trace.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Object result) {
    }
}
