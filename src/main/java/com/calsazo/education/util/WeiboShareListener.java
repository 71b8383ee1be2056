/*
 * Moves handling of the Weibo call onto the UI thread of ShareHelper.activity. It does this by
 * posting a WeiboShareRunnable that reads this listener's owner.
 */
package com.calsazo.education.util;

import com.weibo.sdk.android.net.g;

final class WeiboShareListener implements g {
    final ShareHelper owner;

    WeiboShareListener(ShareHelper owner) {
        this.owner = owner;
    }

    @Override public void a() {
        ShareHelper.activity.runOnUiThread(new WeiboShareRunnable(this));
    }
}
