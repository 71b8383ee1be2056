package com.evmera.education.camera;

import android.content.Context;
import android.hardware.Camera;

import com.calsazo.education.util.Logger;

/**
 * What a CameraView asks and tells its owner: which camera, the preview parameters, the shot, focus
 * and failures. The defaults do nothing beyond the back camera and the parameters as given.
 */
public class BaseCameraHost
{
    protected final Context context;

    public BaseCameraHost(Context context)
    {
        this.context = context;
    }

    public boolean useFrontFacingCamera()
    {
        return false;
    }

    /** the JPEG bytes of a shot, the turn that makes them upright, and whether they are mirrored */
    public void saveImage(byte[] data, int rotation, boolean flip)
    {
    }

    public void lockShutter()
    {
    }

    public void unlockShutter()
    {
    }

    public void onCameraFail(CameraFailure cause)
    {
        Logger.e("CameraHost", "camera failed: " + cause);
    }

    public Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters)
    {
        return parameters;
    }

    public void onAutoFocus(boolean success, Camera camera)
    {
    }

    /** continuous focus started (true) or stopped moving */
    public void onFocusMoving(boolean started)
    {
    }

    public void onMovingFocusResult(boolean stopped)
    {
    }

    public void onFocusUnsupported()
    {
    }

    public void setPaused(boolean paused)
    {
    }
}
