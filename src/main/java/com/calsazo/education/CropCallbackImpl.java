package com.calsazo.education;

import android.graphics.Bitmap;

import com.evmera.education.CropListener;

    /**
     * The shot is cropped and saved on its own, so the camera's working file is not kept.
     */
    final class CropCallbackImpl implements CropListener {
        CropCallbackImpl(CWACCameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPictureSaved(Bitmap bitmap, String path) {
            if (activity.imageFile != null && !activity.imageFile.getPath().equals(path)) {
                activity.imageFile.delete();
            }
        }

        final CWACCameraActivity activity;
    }
