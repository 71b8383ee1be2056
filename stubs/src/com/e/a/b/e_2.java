/* Stand-in: Universal Image Loader under the short names the app uses; hands on to the served UIL 1.9.5. */
package com.e.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/** DisplayImageOptions.Builder. */
public final class e_2 {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** showImageOnLoading */
    public e_2 a(int resId) { builder.showImageOnLoading(resId); return this; }

    /** showImageForEmptyUri */
    public e_2 b(int resId) { builder.showImageForEmptyUri(resId); return this; }

    /** showImageOnFail */
    public e_2 c(int resId) { builder.showImageOnFail(resId); return this; }

    /** cacheInMemory */
    public e_2 a() { builder.cacheInMemory(true); return this; }

    /** cacheOnDisk */
    public e_2 b() { builder.cacheOnDisk(true); return this; }

    public e_2 a(BitmapDisplayer displayer) { builder.displayer(displayer); return this; }

    public e_2 a(Bitmap.Config config) { builder.bitmapConfig(config); return this; }

    /** build */
    public d_2 c() { return new d_2(builder.build()); }
}
