package com.evmera.education.callback;

/**
 * What the camera screen hears from its camera and crop fragments.
 */
public interface PictureListener
{
    /** a shot's JPEG bytes, the turn that makes them upright, and whether the front camera mirrored them */
    void onPhotoData(byte[] bytes, int rotation, boolean mirror);

    void onCancel();

    void openGallery();

    void openGuide();

    void onCropShown();
}
