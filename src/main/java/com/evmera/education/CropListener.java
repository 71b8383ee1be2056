package com.evmera.education;

/**
 * Hears that the crop fragment has cropped a picture and saved it; the same call as BitmapSaveCallback.
 */
public interface CropListener extends BitmapSaveCallback
{
}
