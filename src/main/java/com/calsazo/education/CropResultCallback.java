/*
 * Receives the cropped picture and publishes it. On save it logs success and posts a BitmapEvent
 * with the bitmap and the path string to the default EventBus for subscribers.
 */
package com.calsazo.education;

import android.graphics.Bitmap;

import com.evmera.education.CropListener;
import com.calsazo.education.event.BitmapEvent;
import com.calsazo.education.util.Logger;

import de.greenrobot.event.EventBus;

    final class CropResultCallback implements CropListener {

        CropResultCallback(CropActivity cropactivity) {
            activity = cropactivity;
        }

        @Override
        public final void onPictureSaved(Bitmap bitmap, String s) {
            Logger.e(activity.logTag, "Success");
            BitmapEvent event = new BitmapEvent(bitmap, s);
            bitmap.getWidth();
            bitmap.getHeight();
            // The event is posted after the log line, on the thread that calls onPictureSaved.
            EventBus.getDefault().post(event);
        }

        final CropActivity activity;
    }
