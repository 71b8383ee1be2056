/* Stand-in: Universal Image Loader under the short names the app uses; hands on to the served UIL 1.9.5. */
package com.e.a.b.c;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** SimpleBitmapDisplayer. */
public final class b implements BitmapDisplayer {
    private final SimpleBitmapDisplayer displayer = new SimpleBitmapDisplayer();

    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        displayer.display(bitmap, imageAware, loadedFrom);
    }
}
