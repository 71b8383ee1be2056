/*
 * Opens the camera the host asks for in onResume and releases it in onPause. The preview starts
 * once the camera is open and the surface has a size, whichever happens second: onResume checks
 * surfaceReady, and surfaceChanged checks camera. inPreview gates takePicture, autoFocus and
 * applyParameters. A shot clears inPreview, so these calls are ignored until restartPreview starts
 * the preview again. Shots, focus results and failures all go to the host.
 */
package com.evmera.education.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.calsazo.education.util.Logger;

import java.io.IOException;

/**
 * The camera preview: opens the camera its host picks on resume, shows the preview once the surface
 * is there, and takes pictures and focuses for the camera fragment.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback
{
    private BaseCameraHost host;
    private final SurfaceView surfaceView;
    private Camera camera;
    /**
     * Stays -1 until onResume finds a camera; setOrientation reads the info for this id.
     */
    private int cameraId = -1;
    private boolean surfaceReady = false;
    private boolean inPreview = false;
    private Camera.Size previewSize;
    /**
     * Kept so that startPreview can attach it to a camera that is opened later.
     */
    private Camera.PreviewCallback previewCallback;
    /**
     * Both are worked out in setOrientation and passed to saveImage with each shot.
     */
    private int outputOrientation = 0;
    private boolean mirror = false;

    public CameraView(Context context)
    {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    public void setHost(BaseCameraHost host)
    {
        this.host = host;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback)
    {
        previewCallback = callback;
        if (camera != null)
        {
            camera.setPreviewCallback(callback);
        }
    }

    public void onResume()
    {
        host.setPaused(false);
        cameraId = findCamera();
        if (cameraId < 0)
        {
            // On either failure the host hears onCameraFail and no preview is started.
            host.onCameraFail(CameraFailure.NO_CAMERAS_REPORTED);
            return;
        }
        try
        {
            camera = Camera.open(cameraId);
        }
        catch (RuntimeException e)
        {
            host.onCameraFail(CameraFailure.UNKNOWN);
            return;
        }
        // If surfaceChanged has already run, the preview starts here; otherwise surfaceChanged
        // starts it when the surface gets its size.
        if (surfaceReady)
        {
            startPreview();
        }
    }

    public void onPause()
    {
        host.setPaused(true);
        if (camera != null)
        {
            // Nulling camera after release keeps surfaceChanged, restartPreview and the other
            // calls away from the released camera.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** the camera the host asks for (front or back), else the first; -1 when there is none */
    private int findCamera()
    {
        int count = Camera.getNumberOfCameras();
        // If the wanted facing is absent, index 0 is used. For example, a device with only a back
        // camera at index 0 that is asked for the front camera finds no match and gets 0.
        int wanted = host.useFrontFacingCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++)
        {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted)
            {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    private void startPreview()
    {
        try
        {
            Camera.Parameters parameters = camera.getParameters();
            // Keeps the supported size with the largest area, compared against any size kept from
            // an earlier start. For example, 1920x1080 (2073600) beats 1280x720 (921600). On equal
            // areas the earlier one stays, because the test is a strict greater-than.
            for (Camera.Size size : parameters.getSupportedPreviewSizes())
            {
                if (previewSize == null || size.width * size.height > previewSize.width * previewSize.height)
                {
                    previewSize = size;
                }
            }
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // The host adjusts the parameters after the preview size is set, so it can add flash
            // and focus settings or change the size; whatever it returns is what the camera gets.
            camera.setParameters(host.adjustPreviewParameters(parameters));
            setOrientation();
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(previewCallback);
            // A continuous focus sweep that starts reports onFocusMoving(true); one that stops
            // reports onMovingFocusResult(true).
            camera.setAutoFocusMoveCallback(new Camera.AutoFocusMoveCallback()
            {
                @Override
                public void onAutoFocusMoving(boolean start, Camera c)
                {
                    if (start)
                    {
                        host.onFocusMoving(true);
                    }
                    else
                    {
                        host.onMovingFocusResult(true);
                    }
                }
            });
            camera.startPreview();
            // inPreview is set only after startPreview succeeds; on an IOException it stays false
            // and the host hears onCameraFail.
            inPreview = true;
        }
        catch (IOException e)
        {
            Logger.e("CameraView", e.toString());
            host.onCameraFail(CameraFailure.UNKNOWN);
        }
    }

    private void stopPreview()
    {
        if (inPreview)
        {
            camera.stopPreview();
            inPreview = false;
        }
    }

    /** turns the preview to the screen, and works out the turn that makes a shot upright */
    private void setOrientation()
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        if (getContext() instanceof Activity)
        {
            int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
            // Screen rotation in degrees; without an Activity context it stays 0.
            degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        }
        mirror = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        int display;
        if (mirror)
        {
            // Worked examples. Front camera with orientation 270 on an upright screen: output is
            // 270 and display is (360-270)%360 = 90, which undoes the mirroring. Back camera with
            // orientation 90 and the screen at 90: output is (90-90+360)%360 = 0, and display is
            // 0.
            outputOrientation = (info.orientation + degrees) % 360;
            display = (360 - outputOrientation) % 360;
        }
        else
        {
            outputOrientation = (info.orientation - degrees + 360) % 360;
            display = outputOrientation;
        }
        camera.setDisplayOrientation(display);
    }

    public void restartPreview()
    {
        if (camera != null && surfaceReady && !inPreview)
        {
            startPreview();
        }
    }

    public Camera.Size getPreviewSize()
    {
        return previewSize;
    }

    /** the shot goes to the host's saveImage; the preview stops until restartPreview */
    public void takePicture()
    {
        if (camera == null || !inPreview)
        {
            return;
        }
        // The shutter is locked before the shot and unlocked only after saveImage returns.
        // Clearing inPreview at once makes a second takePicture or autoFocus do nothing until the
        // preview is restarted.
        host.lockShutter();
        inPreview = false;
        camera.takePicture(null, null, new Camera.PictureCallback()
        {
            @Override
            public void onPictureTaken(byte[] data, Camera c)
            {
                host.saveImage(data, outputOrientation, mirror);
                host.unlockShutter();
            }
        });
    }

    public void autoFocus()
    {
        if (camera == null || !inPreview)
        {
            return;
        }
        try
        {
            camera.autoFocus(new Camera.AutoFocusCallback()
            {
                @Override
                public void onAutoFocus(boolean success, Camera c)
                {
                    host.onAutoFocus(success, c);
                }
            });
        }
        catch (RuntimeException e)
        {
            // If autoFocus throws, the host hears onFocusUnsupported instead of a focus result.
            host.onFocusUnsupported();
        }
    }

    public void cancelAutoFocus()
    {
        if (camera != null)
        {
            camera.cancelAutoFocus();
        }
    }

    /** the host's parameters again, e.g. after the flash was switched */
    public void applyParameters()
    {
        if (camera != null && inPreview)
        {
            // The parameters are read back from the camera, so the host adjusts the live settings.
            // The call does nothing between a shot and restartPreview.
            camera.setParameters(host.adjustPreviewParameters(camera.getParameters()));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // The surface counts as ready only once it has a size; surfaceCreated does nothing.
        surfaceReady = true;
        if (camera != null && !inPreview)
        {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        surfaceReady = false;
        if (camera != null)
        {
            // The preview stops but the camera stays open, so the next surfaceChanged can start
            // the preview again.
            stopPreview();
        }
    }
}
