package com.evmera.education.camera;

import android.hardware.Camera;

import java.util.List;

public final class CameraParameterUtils
{
    private CameraParameterUtils()
    {
    }

    /** the first of the modes the camera supports, or null */
    public static String findBestFlashMode(Camera.Parameters parameters, String... modes)
    {
        return firstSupported(parameters.getSupportedFlashModes(), modes);
    }

    /** the first of the modes the camera supports, or null */
    public static String findBestFocusMode(Camera.Parameters parameters, String... modes)
    {
        return firstSupported(parameters.getSupportedFocusModes(), modes);
    }

    private static String firstSupported(List<String> supported, String... modes)
    {
        if (supported != null)
        {
            for (String mode : modes)
            {
                if (supported.contains(mode))
                {
                    return mode;
                }
            }
        }
        return null;
    }
}
