/* Stand-in: Universal Image Loader under the short names the app uses; hands on to the served UIL 1.9.5. */
package com.e.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/** StorageUtils. */
public final class i {
    /** getCacheDirectory */
    public static File a(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }
}
