package com.evmera.education.ocr.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapRotator
{
    private BitmapRotator()
    {
    }

    /** the bitmap turned by degrees (clockwise); the source is recycled when a new one is made */
    public static Bitmap rotate(Bitmap source, float degrees)
    {
        if (degrees % 360 == 0 || source == null)
        {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (rotated != source)
        {
            source.recycle();
        }
        return rotated;
    }
}
