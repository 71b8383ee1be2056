/* Stand-in: Universal Image Loader under the short names the app uses; hands on to the served UIL 1.9.5. */
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

/** FailReason. */
public final class b {
    public final FailReason reason;

    public b(FailReason reason) {
        this.reason = reason;
    }
}
