/* Stand-in: Universal Image Loader under the short names the app uses; hands on to the served UIL 1.9.5. */
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/** ImageSize. */
public final class f {
    public final ImageSize size;

    public f(int width, int height) {
        size = new ImageSize(width, height);
    }
}
