/*
 * Holds the device camera while this screen is in the foreground and releases it on pause so other
 * apps can open it. openCamera swallows any exception and returns null, so the held camera can be
 * null after onCreate or onResume when the camera is busy or absent.
 */
package com.calsazo.education;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import com.calsazo.education.R;
import com.calsazo.base.BaseFragmentActivity;

@SuppressLint("HandlerLeak")
public class TestActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Camera mCamera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        mCamera = openCamera();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCamera == null) {
            mCamera = openCamera();
        }
    }

    @Override
    public void onPause() {
        if (mCamera != null) {
            mCamera.release();
            // Clearing the field is what makes onResume open the camera again.
            mCamera = null;
        }
        super.onPause();
    }

    /**
     * Camera.open() opens the first back-facing camera and returns null when the device has none,
     * so both failure paths end in null here.
     */
    private static Camera openCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {

        }
        return camera;
    }

    @Override
    public void onClick(View v) {


    }
}
