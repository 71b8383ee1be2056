/* Stand-in: Universal Image Loader under the short names the app uses; hands on to the served UIL 1.9.5. */
package com.e.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** ImageLoaderConfiguration. */
public final class g_2 {
    final ImageLoaderConfiguration configuration;

    g_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
