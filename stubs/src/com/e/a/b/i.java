/* Stand-in: Universal Image Loader under the short names the app uses; hands on to the served UIL 1.9.5. */
package com.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** ImageLoaderConfiguration.Builder. */
public final class i {
    private final ImageLoaderConfiguration.Builder builder;

    public i(Context context) { builder = new ImageLoaderConfiguration.Builder(context); }

    public i a(MemoryCache cache) { builder.memoryCache(cache); return this; }

    public i a(DiskCache cache) { builder.diskCache(cache); return this; }

    /** diskCacheSize */
    public i b(int bytes) { builder.diskCacheSize(bytes); return this; }

    /** denyCacheImageMultipleSizesInMemory */
    public i c() { builder.denyCacheImageMultipleSizesInMemory(); return this; }

    /** threadPriority below normal, so loading does not slow the screen */
    public i e() { builder.threadPriority(Thread.NORM_PRIORITY - 2); return this; }

    /** build */
    public g_2 f() { return new g_2(builder.build()); }
}
