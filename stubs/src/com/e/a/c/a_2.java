/* Stand-in: Universal Image Loader under the short names the app uses; hands on to the served UIL 1.9.5. */
package com.e.a.c;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/** DiskCacheUtils. */
public final class a_2 {
    /** findInCache */
    public static File a(String uri, DiskCache cache) {
        return DiskCacheUtils.findInCache(uri, cache);
    }
}
