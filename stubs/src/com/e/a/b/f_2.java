/* Stand-in: Universal Image Loader under the short names the app uses; hands on to the served UIL 1.9.5. */
package com.e.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.e.a.b.a.b;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** ImageLoader. */
public final class f_2 {
    private static final f_2 INSTANCE = new f_2();

    /** getInstance */
    public static f_2 a() { return INSTANCE; }

    /** init */
    public void a(g_2 configuration) { ImageLoader.getInstance().init(configuration.configuration); }

    /** displayImage */
    public void a(String uri, ImageView view, d_2 options, com.e.a.b.f.a_2 listener) {
        ImageLoader.getInstance().displayImage(uri, view, options == null ? null : options.options, wrap(listener));
    }

    /** loadImage */
    public void a(String uri, com.e.a.b.a.f size, d_2 options, com.e.a.b.f.a_2 listener) {
        ImageSize target = size == null ? null : size.size;
        ImageLoader.getInstance().loadImage(uri, target, options == null ? null : options.options, wrap(listener));
    }

    /** getDiskCache */
    public DiskCache b() { return ImageLoader.getInstance().getDiskCache(); }

    private static ImageLoadingListener wrap(final com.e.a.b.f.a_2 listener) {
        if (listener == null) {
            return null;
        }
        return new ImageLoadingListener() {
            public void onLoadingStarted(String uri, View view) { listener.onLoadingStarted(uri, view); }

            public void onLoadingFailed(String uri, View view, FailReason reason) { listener.onLoadingFailed(uri, view, new b(reason)); }

            public void onLoadingComplete(String uri, View view, Bitmap bitmap) { listener.onLoadingComplete(uri, view, bitmap); }

            public void onLoadingCancelled(String uri, View view) { listener.onLoadingCancelled(uri, view); }
        };
    }
}
