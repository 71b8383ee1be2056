/* Stand-in: Universal Image Loader under the short names the app uses; hands on to the served UIL 1.9.5. */
package com.e.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.e.a.b.a.b;

/** ImageLoadingListener. */
public interface a_2 {
    void onLoadingStarted(String uri, View view);

    void onLoadingFailed(String uri, View view, b reason);

    void onLoadingComplete(String uri, View view, Bitmap bitmap);

    void onLoadingCancelled(String uri, View view);
}
