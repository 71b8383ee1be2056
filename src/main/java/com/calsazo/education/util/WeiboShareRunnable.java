/*
 * Runs on the UI thread for WeiboShareListener. It posts a refresh or share-success event based on
 * the owner's shareType, then always toasts that the Weibo share succeeded.
 */
package com.calsazo.education.util;

import android.content.Context;

import com.calsazo.education.event.ShareSuccessEvent;
import com.calsazo.education.event.SpecialListRefreshEvent;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

final class WeiboShareRunnable implements Runnable {
    final WeiboShareListener parent;

    WeiboShareRunnable(WeiboShareListener parent) {
        this.parent = parent;
    }

    @Override public void run() {
        // Type 1 posts a SpecialListRefreshEvent with pos and slpid -1, a share count of 1 and a
        // comment count of 0. Type 2 posts ShareSuccessEvent. Other types post nothing but still
        // get the toast.
        switch (parent.owner.shareType) {
            case 1:
                SpecialListRefreshEvent eve = new SpecialListRefreshEvent();
                eve.pos = -1;
                eve.shareCount = 1;
                eve.slpid = -1;
                eve.commentCount = 0;
                EventBus.getDefault().post(eve);
                break;
            case 2:
                EventBus.getDefault().post(new ShareSuccessEvent());
                break;
        }
        ToastUtil.show((Context) ShareHelper.activity, "已成功分享到新浪微博");
    }
}
