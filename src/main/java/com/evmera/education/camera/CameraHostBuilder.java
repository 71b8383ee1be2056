/*
 * build returns the same host object the builder was given, because applyDefaults changes nothing.
 */
package com.evmera.education.camera;

/**
 * Hands a camera fragment its host.
 */
public final class CameraHostBuilder
{
    private final BaseCameraHost host;

    public CameraHostBuilder(BaseCameraHost host)
    {
        this.host = host;
    }

    public CameraHostBuilder applyDefaults()
    {
        return this;
    }

    public BaseCameraHost build()
    {
        return host;
    }
}
