/*
 * Listens to a QQ share. Only the one-argument a(Object) acts, posting a refresh or success event
 * that depends on the owner's shareType; the other two methods are empty.
 */
package com.calsazo.education.util;

import com.calsazo.education.event.ShareSuccessEvent;
import com.calsazo.education.event.SpecialListRefreshEvent;
import com.tencent.tauth.b;
import com.tencent.tauth.d;

import de.greenrobot.event.EventBus;

final class QqShareListener implements b {
    final ShareHelper owner;

    QqShareListener(ShareHelper owner) {
        this.owner = owner;
    }

    @Override public void a() {}

    @Override public void a(Object o) {
        // Calls toString on o, so o must not be null here.
        new StringBuilder("success : ").append(o.toString());
        switch (owner.shareType) {
            // Type 1 posts a SpecialListRefreshEvent with pos and slpid -1, a share count of 1 and
            // no comments. Type 2 posts ShareSuccessEvent, and any other type posts nothing.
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
    }
    @Override public void a(d e) {}
}
