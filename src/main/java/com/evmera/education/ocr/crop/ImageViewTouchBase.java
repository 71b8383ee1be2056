package com.evmera.education.ocr.crop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a picture fitted into the view (the base matrix) with the user's zoom and pan on top (the
 * supplementary matrix).
 */
public class ImageViewTouchBase extends ImageView
{
    private CropBitmap cropBitmap;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];

    public ImageViewTouchBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setCropBitmap(CropBitmap bitmap, boolean resetSupp)
    {
        cropBitmap = bitmap;
        setImageBitmap(bitmap.getBitmap());
        fitBase();
        if (resetSupp)
        {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (cropBitmap != null)
        {
            fitBase();
            setImageMatrix(getImageViewMatrix());
        }
    }

    /** the picture scaled to fit the view, at most doubled */
    private void fitBase()
    {
        baseMatrix.reset();
        float w = cropBitmap.getWidth();
        float h = cropBitmap.getHeight();
        if (getWidth() == 0 || w == 0)
        {
            return;
        }
        float scale = Math.min(Math.min(getWidth() / w, getHeight() / h), 2f);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
    }

    /** bitmap coordinates to view coordinates */
    public Matrix getImageViewMatrix()
    {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public float getScale()
    {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** moves the picture so that it is centred in the view along the axes asked for */
    public void center(boolean horizontal, boolean vertical)
    {
        if (cropBitmap == null)
        {
            return;
        }
        RectF rect = new RectF(0, 0, cropBitmap.getWidth(), cropBitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float dx = horizontal ? (getWidth() - rect.width()) / 2f - rect.left : 0;
        float dy = vertical ? (getHeight() - rect.height()) / 2f - rect.top : 0;
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
}
