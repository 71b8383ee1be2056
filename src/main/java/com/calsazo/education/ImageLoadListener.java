package com.calsazo.education;

import android.graphics.Bitmap;
import android.view.View;

    /**
     * The picture has come: it shows in place of the spinner, and the screen keeps the bitmap to
     * recycle it.
     */
    final class ImageLoadListener implements com.e.a.b.f.a_2 {
        ImageLoadListener(CWSeeImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, com.e.a.b.a.b failReason) {
            activity.loadingBar.setVisibility(View.GONE);
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            activity.bitmap = loadedImage;
            activity.loadingBar.setVisibility(View.GONE);
            activity.touchImage.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onLoadingCancelled(String imageUri, View view) {
        }

        final CWSeeImageActivity activity;
    }
