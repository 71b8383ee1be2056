/*
 * Handles the gold balance reply requested by CoursePurchaseConfirmListener; all purchase
 * parameters come from that listener's fields. Status 0 stores the balance. It then buys the
 * course when the balance covers minGold, or opens the recharge dialog when it does not. Other
 * statuses toast the server message.
 */
package com.calsazo.education.util;

import android.content.Context;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseGoldCallback implements ResultCallback {
    final CoursePurchaseConfirmListener confirmListener;

    PurchaseGoldCallback(CoursePurchaseConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override public void onSuccess(Object data) {
        JSONObject json = (JSONObject) data;
        try {
            if (json.getInt("status") == 0) {
                // 返回用户当前金币数量
                JSONObject result = json.getJSONObject("result");
                // The server total is divided by 10 before the comparison, e.g. 995 becomes 99,
                // which is below a minGold of 100 and leads to the recharge dialog.
                int totalGold = result.getInt("totalGold") / 10;
                UserSession.setGold(confirmListener.activity, totalGold);
                // Equal counts as enough: a balance exactly at minGold goes ahead with the
                // purchase.
                if (totalGold >= confirmListener.minGold) {
                    AppUtil.purchaseCourse(confirmListener.activity, confirmListener.payType,
                            confirmListener.courseId, confirmListener.course, confirmListener.options);
                } else {
                    AppUtil.showRechargeDialog(confirmListener.activity, confirmListener.mode);
                }
            } else {
                String msg = json.getString("msg");
                ToastUtil.show((Context) confirmListener.activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override public void onFailure(Object data) {}
}
