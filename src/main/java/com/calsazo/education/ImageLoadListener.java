/*
 * Universal Image Loader callback for CWSeeImageActivity. On success it stores the bitmap on the
 * activity, hides the progress bar and shows the image view. On failure it only hides the progress
 * bar, so the image view keeps whatever visibility it had. Start and cancel events do nothing.
 */
package com.calsazo.education;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

    /**
     * The picture has come: it shows in place of the spinner, and the screen keeps the bitmap to
     * recycle it.
     */
    final class ImageLoadListener implements ImageLoadingListener {
        ImageLoadListener(CWSeeImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            activity.loadingBar.setVisibility(View.GONE);
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The bitmap is stored before the views change, so the activity holds it as soon as
            // the image is visible.
            activity.bitmap = loadedImage;
            activity.loadingBar.setVisibility(View.GONE);
            activity.touchImage.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onLoadingCancelled(String imageUri, View view) {
        }

        final CWSeeImageActivity activity;
    }
