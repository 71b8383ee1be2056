/*
 * Camera host callbacks for the QR scanning screen, feeding QRCameraFragment. When preview
 * parameters are adjusted, it picks flash and focus modes from the fragment's settings. It
 * forwards captured image data to the fragment's photo listener after clearing the capturing flag,
 * and closes the activity with a toast when the camera fails. Shutter locking does nothing here,
 * and auto focus results go straight to the base class.
 */
package com.evmera.education;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.widget.Toast;

import com.evmera.education.camera.BaseCameraHost;
import com.evmera.education.camera.CameraFailure;
import com.evmera.education.camera.CameraParameterUtils;

public final class QRCameraCallback extends BaseCameraHost
{
    final QRCameraFragment fragment;
    boolean initialized = false;

    public QRCameraCallback(QRCameraFragment fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }


    @Override
    public final boolean useFrontFacingCamera()
    {
        return fragment.getArguments().getBoolean("com.commonsware.cwac.camera.demo.USE_FFC");
    }

    @Override
    public final void saveImage(byte[] data, int rotation, boolean flip)
    {
        // The flag is cleared before the listener runs, so a listener that starts a new capture
        // sees it reset.
        fragment.isCapturing = false;
        if (fragment.photoListener != null)
        {
            fragment.photoListener.onPhotoData(data, rotation, flip);
        }
    }

    @Override
    public final void lockShutter()
    {
    }

    @Override
    public final void unlockShutter()
    {
    }

    @Override
    public final void onCameraFail(CameraFailure cause)
    {
        super.onCameraFail(cause);
        Activity activity = fragment.getActivity();
        if (activity != null)
        {
            Toast.makeText(activity, "对不起，您暂时不能使用摄像头!", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    @Override
    public final Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters)
    {
        // Same flash mapping as the photo screen: 0 off, 1 torch or on, 2 red-eye or auto; a null
        // helper result skips setFlashMode.
        String s = Camera.Parameters.FLASH_MODE_OFF;
        if (fragment.flashMode != 0)
        {
            if (fragment.flashMode == 1)
            {
                s = CameraParameterUtils.findBestFlashMode(parameters, Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON);
            }
            else if (fragment.flashMode == 2)
            {
                s = CameraParameterUtils.findBestFlashMode(parameters, Camera.Parameters.FLASH_MODE_RED_EYE, Camera.Parameters.FLASH_MODE_AUTO);
            }

        }

        if (s != null)
        {
            parameters.setFlashMode(s);
        }

        // The chosen mode is stored on the fragment. With no supported candidate there is no
        // fallback here, and the parameters keep their current focus mode.
        fragment.focusMode = CameraParameterUtils.findBestFocusMode(parameters, "continuous-picture", "continuous-video", "auto", "fixed");
        if (fragment.focusMode != null)
        {
            parameters.setFocusMode(fragment.focusMode);
        }
        return super.adjustPreviewParameters(parameters);
    }

    @TargetApi(16)
    @Override
    public final void onAutoFocus(boolean success, Camera camera)
    {
        super.onAutoFocus(success, camera);
    }

}
