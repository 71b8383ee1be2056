/*
 * Callback that receives a captured bitmap together with the path it was saved to.
 */
package com.evmera.education;

import android.graphics.Bitmap;

public interface BitmapSaveCallback
{
    void onPictureSaved(Bitmap captureBitmap, String path);
}
