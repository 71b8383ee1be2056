/*
 * Computes a downscaled width and height for CropProcessTask. The constructor takes the current
 * size and the bounds, fitToBounds rewrites the size in place, and the getters read the result.
 */
package com.evmera.education;

final class ScaleCalculator
{
    final CropProcessTask owner;
    private int width;
    private int height;
    private int maxWidth;
    private int maxHeight;

    public ScaleCalculator(CropProcessTask owner, int mWidth, int mHeight, int maxWidth, int maxHeight)
    {
        this.owner = owner;
        this.width = mWidth;
        this.height = mHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final int getHeight()
    {
        return this.height;
    }

    // Shrinks the size, keeping its aspect ratio, to fit the bounds less a 100 px margin
    public final ScaleCalculator fitToBounds()
    {
        float scaleW = (float) this.width / (float) (this.maxWidth - 100);
        float scaleH = (float) this.height / (float) (this.maxHeight - 100);
        // Dividing by the larger ratio makes the limiting side meet its bound exactly. Example:
        // 2500x1000 with 2000x2000 bounds gives ratios 1.316 and 0.526, so f = 1.316 and the
        // result is 1900x760. A size already inside the bounds gets f below 1 and is enlarged.
        float f = scaleW > scaleH ? scaleW : scaleH;
        this.width = (int) ((float) this.width / f);
        this.height = (int) ((float) this.height / f);
        return this;
    }
}
