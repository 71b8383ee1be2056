/*
 * Posted by CropSyncTask after centring has finished, so the crop fragment refreshes its crop only
 * once the image is in place.
 */
package com.evmera.education;

final class CropPostRunnable implements Runnable
{

    final CropSyncTask task;

    CropPostRunnable(CropSyncTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        this.task.fragment.refreshCrop();
    }
}
