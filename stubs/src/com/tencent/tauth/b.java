/* Stand-in for the QQ open SDK (a share and sign-in SDK that is not rebuilt): it reports every share as not done. */
package com.tencent.tauth;

/** IUiListener: a() cancelled, a(Object) done, a(d) failed. */
public interface b {
    void a();

    void a(Object response);

    void a(d error);
}
