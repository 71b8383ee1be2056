package com.evmera.education;

import android.support.v4.app.Fragment;

/** What the camera tests read of the crop fragment: whether its picture shows under the crop frame. */
public final class CropTestSupport {

    public static boolean cropReady(Fragment fragment) {
        CropImageFragment crop = (CropImageFragment) fragment;
        return crop != null && crop.sourceBitmap != null && crop.cropOverlay != null && !crop.cropOverlay.getCropRect().isEmpty();
    }
}
