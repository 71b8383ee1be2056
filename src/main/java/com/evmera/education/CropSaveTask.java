/*
 * Runs CropImageFragment.saveBitmapFile on a background thread, with the first execute argument as
 * its path. The varargs array is cast to String[], so execute must be given String arguments. The
 * returned empty string is unused.
 */
package com.evmera.education;

import android.os.AsyncTask;

public final class CropSaveTask extends AsyncTask
{

    final CropImageFragment fragment;

    public CropSaveTask(CropImageFragment fragment)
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
        CropImageFragment.saveBitmapFile(this.fragment, ((String[]) params)[0]);
        return "";
    }

    @Override
    protected final void onPostExecute(Object savePath)
    {
    }
}
