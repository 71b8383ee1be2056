/*
 * Loading listener that MyAskPostAdapter passes with each content-picture request. Every
 * ImageLoadingListener callback here is empty, so start, failure, completion and cancellation add
 * no behaviour beyond the loader's own.
 */
package com.calsazo.education.adapter;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class MyAskImageLoadListener implements ImageLoadingListener {
    final MyAskPostAdapter adapter;

    MyAskImageLoadListener(MyAskPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
