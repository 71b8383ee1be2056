/* Stand-in for the Sina Weibo SDK (a share and sign-in SDK that is not rebuilt): it reports every share as not done. */
package com.weibo.sdk.android;

import android.os.Bundle;

/** WeiboAuthListener: a(Bundle) done, a() cancelled, a(l) exception, a(k) error. */
public interface g {
    void a(Bundle values);

    void a();

    void a(l e);

    void a(k e);
}
