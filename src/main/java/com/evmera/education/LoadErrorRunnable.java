/*
 * Runs on the UI thread after LoadImageTask fails to copy the image: it shows a short error toast
 * and finishes the activity unless it is already finishing.
 */
package com.evmera.education;

import android.widget.Toast;

final class LoadErrorRunnable implements Runnable
{

    final LoadImageTask task;

    LoadErrorRunnable(LoadImageTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        // The fragment may have detached by the time this runs; a null activity skips everything.
        if (this.task.fragment.getActivity() != null)
        {
            Toast.makeText(this.task.fragment.getActivity(), "选择图片出错！", Toast.LENGTH_SHORT).show();

            if (!this.task.fragment.getActivity().isFinishing())
            {
                this.task.fragment.getActivity().finish();
            }
        }
    }
}
