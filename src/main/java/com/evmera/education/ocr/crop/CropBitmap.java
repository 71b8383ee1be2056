/*
 * Wraps a bitmap that may be null; the size getters then report 0, which fitBase in
 * ImageViewTouchBase treats as nothing to fit.
 */
package com.evmera.education.ocr.crop;

import android.graphics.Bitmap;

/**
 * The picture the crop view shows.
 */
public final class CropBitmap
{
    private final Bitmap bitmap;

    public CropBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public int getWidth()
    {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight()
    {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
