package com.calsazo.education.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Every callback is empty, so start, failure, completion and cancellation cause no further action
 * on the row.
 */
final class MyAskImageLoadListener implements com.e.a.b.f.a_2 {
    final MyAskPostAdapter adapter;

    MyAskImageLoadListener(MyAskPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, com.e.a.b.a.b failReason) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
