/*
 * Runs on the fragment's handler: when the image view sits at scale 1.0 it recentres the image
 * both horizontally and vertically. It then releases the latch that CropSyncTask's worker thread
 * is waiting on.
 */
package com.evmera.education;

import com.evmera.education.ocr.crop.ImageViewTouchBase;

import java.util.concurrent.CountDownLatch;

final class CropSyncRunnable implements Runnable
{

    final CropSyncTask task;
    final CountDownLatch latch;

    CropSyncRunnable(CropSyncTask task, CountDownLatch latch)
    {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public final void run()
    {
        if (this.task.fragment.imageView.getScale() == 1.0F)
        {
            ((ImageViewTouchBase) this.task.fragment.imageView).center(true, true);
        }

        // Reached whether or not the image was centred, so a zoomed image also releases the
        // waiting task.
        this.latch.countDown();
    }
}
