/*
 * Completes a purchase of audio answers in the ResultActivity. On success it logs the event to two
 * analytics services and shows a success toast. It then stores the purchased content for the
 * current user, marks the current image's answers as bought, and asks the activity to mark a pay
 * refresh and to notify by type. On failure it shows a toast built from the BuyModel's msg or from
 * the failure string.
 */
package com.calsazo.education;

import android.content.Context;
import android.text.TextUtils;

import com.calsazo.education.data.AnswerDao;
import com.calsazo.education.data.AudioPurchaseDao;
import com.calsazo.education.model.BuyModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.AppUtil;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

final class BuyAudioCallback implements ResultCallback {
    final ResultActivity activity;
    final String content;

    BuyAudioCallback(ResultActivity resultActivity, String str) {
        this.activity = resultActivity;
        this.content = str;
    }

    @Override
    public final void onSuccess(Object result) {
        if (this.activity != null) {
            MobclickAgent.onEvent(this.activity, "Sub_BuyAudio_Done");
            TCAgent.onEvent(this.activity, "Sub_BuyAudio_Done");
            ToastUtil.show((Context) this.activity, "购买成功");
            AppUtil.onPurchaseCompleted(this.activity);
            String userId = UserSession.getUserId(this.activity);
            // Empty content skips only the local purchase record; every other step of the success
            // path still runs.
            if (!TextUtils.isEmpty(this.content)) {
                AudioPurchaseDao.save(this.activity, userId, this.content);
            }
            AnswerDao.markBought(this.activity, this.activity.problem.imgUuid);
            ResultActivity.markNeedPayRefresh(this.activity);
            ResultActivity.notifyPaidByType(this.activity);
        }
    }

    @Override
    public final void onFailure(Object result) {
        // Failure results that are neither a BuyModel nor a String produce no toast.
        if (result instanceof BuyModel) {
            BuyModel model = (BuyModel) result;
            ToastUtil.show((Context) this.activity, "购买失败\n" + model.msg);
        } else if (result instanceof String) {
            ToastUtil.show((Context) this.activity, "购买失败\n" + ((String) result));
        }
    }
}
