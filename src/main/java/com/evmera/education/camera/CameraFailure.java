package com.evmera.education.camera;

/**
 * Why the camera could not be used.
 */
public enum CameraFailure
{
    NO_CAMERAS_REPORTED, UNKNOWN
}
