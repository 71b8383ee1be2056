/* Stand-in: Universal Image Loader under the short names the app uses; hands on to the served UIL 1.9.5. */
package com.e.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** DisplayImageOptions. */
public final class d_2 {
    public final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
