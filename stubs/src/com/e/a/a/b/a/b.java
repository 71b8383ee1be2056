/* Stand-in: Universal Image Loader under the short names the app uses; hands on to the served UIL 1.9.5. */
package com.e.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/** A memory cache limited to the given number of bytes. */
public final class b extends LruMemoryCache {
    public b(int maxSize) {
        super(maxSize);
    }
}
