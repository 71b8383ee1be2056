package com.calsazo.education;

    /**
     * Runs on the UI thread: the shot's bytes go to the cropper, kept as the camera's working file.
     */
    final class PhotoDataTask implements Runnable {
        PhotoDataTask(CWACCameraActivity activity, boolean mirror, int rotation, byte[] bytes) {
            this.activity = activity;
            this.mirror = mirror;
            this.rotation = rotation;
            this.bytes = bytes;
        }

        @Override
        public final void run() {
            activity.showCameraCropper(rotation, activity.imageFile.getPath(), bytes);
        }

        final CWACCameraActivity activity;
        /** the front camera's shots are not mirrored in their JPEG bytes, so nothing is turned for it */
        final boolean mirror;
        final int rotation;
        final byte[] bytes;
    }
