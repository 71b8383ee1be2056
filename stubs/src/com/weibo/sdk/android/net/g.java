/* Stand-in for the Sina Weibo SDK (a share and sign-in SDK that is not rebuilt): it reports every share as not done. */
package com.weibo.sdk.android.net;

/** RequestListener: a() the post is done. */
public interface g {
    void a();
}
