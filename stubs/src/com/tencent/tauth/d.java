/* Stand-in for the QQ open SDK (a share and sign-in SDK that is not rebuilt): it reports every share as not done. */
package com.tencent.tauth;

/** UiError. */
public class d {
    public final int errorCode;
    public final String errorMessage;

    public d(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
