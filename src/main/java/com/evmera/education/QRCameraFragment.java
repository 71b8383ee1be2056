/*
 * Camera fragment for QR scanning that places the camera preview in the fragment_qr layout and
 * feeds preview frames to a callback. newInstance stores that callback in a static field, and
 * onCreateView later attaches it to the camera view. Any instance that builds its view afterwards
 * therefore uses the callback from the most recent newInstance call. onCreate installs the host
 * built from QRCameraCallback before the base class creates the preview view.
 */
package com.evmera.education;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmera.education.callback.PictureListener;
import com.evmera.education.camera.CameraFragment;
import com.evmera.education.camera.CameraHostBuilder;
import com.evmera.education.camera.CameraView;
import com.calsazo.education.R.id;
import com.calsazo.education.R.layout;

public class QRCameraFragment extends CameraFragment
{
    public static QRCameraFragment newInstance(Camera.PreviewCallback preview)
    {
        QRCameraFragment result = new QRCameraFragment();
        Bundle args = new Bundle();
        // The front-camera flag is always false here; QRCameraCallback reads this key to choose
        // the camera.
        args.putBoolean("com.commonsware.cwac.camera.demo.USE_FFC", false);
        result.setArguments(args);
        previewCallback = preview;
        return result;
    }

    static Camera.PreviewCallback previewCallback = null;
    private final String tag = getClass().getSimpleName();
    public CameraView cameraView;
    PictureListener photoListener;
    boolean isCapturing = false;
    int flashMode = 0;
    /**
     * Evaluated when the fragment is constructed; a device with zero cameras makes it false.
     */
    public boolean hasCamera = Camera.getNumberOfCameras() > 0;
    String focusMode = null;
    private QRCameraCallback cameraCallback;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        cameraCallback = new QRCameraCallback(this, getActivity());
        setHost(new CameraHostBuilder(cameraCallback).applyDefaults().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The base class supplies the camera preview view, which is then added into this layout's
        // camera_view container.
        cameraView = (CameraView) super.onCreateView(inflater, container, savedInstanceState);
        cameraView.setPreviewCallback(previewCallback);

        View view = inflater.inflate(layout.fragment_qr, container, false);
        ViewGroup previewGroup = (ViewGroup) view.findViewById(id.camera_view);
        previewGroup.addView(cameraView);
        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The preview is hidden after the base pause and shown again after the base resume.
        cameraView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        cameraView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetach()
    {
        if (getActivity() != null && getActivity() instanceof FragmentHost)
        {
            getActivity();
        }
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
