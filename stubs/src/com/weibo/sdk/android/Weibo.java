/* Stand-in for the Sina Weibo SDK (a share and sign-in SDK that is not rebuilt): it reports every share as not done. */
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {
    private Weibo() {
    }

    public static Weibo getInstance(String appKey, String redirectUrl) {
        return new Weibo();
    }

    /** no Weibo client or sign-in here: the sign-in is reported as cancelled */
    public void authorize(Context context, g listener) {
        if (listener != null) listener.a();
    }

    /** posts nothing: the listener is never told the post is done */
    public void update(a_2 token, String text, com.weibo.sdk.android.net.g listener) {
    }
}
