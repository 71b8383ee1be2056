/* Stand-in: Universal Image Loader under the short names the app uses; hands on to the served UIL 1.9.5. */
package com.e.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/** UnlimitedDiskCache. */
public final class b extends UnlimitedDiskCache {
    public b(File cacheDir) {
        super(cacheDir);
    }
}
