/*
 * Wraps a CameraView as the fragment's view and passes lifecycle and camera calls on to it.
 * setHost works before or after onCreateView, because the stored host is handed to the view when
 * the view is made. The forwarding methods other than setHost use cameraView directly, so
 * onCreateView must have run first.
 */
package com.evmera.education.camera;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is the camera preview (CameraView), run by the host set before it shows.
 */
public class CameraFragment extends Fragment
{
    private CameraView cameraView;
    private BaseCameraHost host;

    public void setHost(BaseCameraHost host)
    {
        this.host = host;
        if (cameraView != null)
        {
            cameraView.setHost(host);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        cameraView = new CameraView(getActivity());
        cameraView.setHost(host);
        return cameraView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        cameraView.onResume();
    }

    @Override
    public void onPause()
    {
        // The camera is released before the fragment itself pauses, the reverse of onResume, which
        // opens it only after super.onResume.
        cameraView.onPause();
        super.onPause();
    }

    protected CameraView getCameraView()
    {
        return cameraView;
    }

    public void restartPreview()
    {
        cameraView.restartPreview();
    }

    public Camera.Size getPreviewSize()
    {
        return cameraView.getPreviewSize();
    }

    public void takePicture()
    {
        cameraView.takePicture();
    }

    public void autoFocus()
    {
        cameraView.autoFocus();
    }

    public void cancelAutoFocus()
    {
        cameraView.cancelAutoFocus();
    }
}
