/*
 * Uses a worker thread to run two steps in order on the fragment's handler: centring the image,
 * then refreshing the crop. A one-count latch blocks the worker until CropSyncRunnable has run, so
 * CropPostRunnable is posted only after centring is done.
 */
package com.evmera.education;

import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;

public final class CropSyncTask extends AsyncTask
{

    final CropImageFragment fragment;

    public CropSyncTask(CropImageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute()
    {
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return this.waitForLayout();
    }

    @Override
    protected final void onPostExecute(Object s)
    {
    }

    private String waitForLayout()
    {
        CountDownLatch latch = new CountDownLatch(1);
        fragment.handler.post(new CropSyncRunnable(this, latch));

        try
        {
            // This must not run on the handler's own thread, or the wait would block the very
            // runnable that releases it.
            latch.await();
        }
        catch (InterruptedException e)
        {
            // Interruption is rethrown unchecked, failing the task instead of going on to the
            // refresh.
            throw new RuntimeException(e);
        }

        fragment.handler.post(new CropPostRunnable(this));
        return "";
    }
}
