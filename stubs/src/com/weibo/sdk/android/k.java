/* Stand-in for the Sina Weibo SDK (a share and sign-in SDK that is not rebuilt): it reports every share as not done. */
package com.weibo.sdk.android;

/** WeiboDialogError. */
public class k extends Exception {
    public k(String message) {
        super(message);
    }
}
