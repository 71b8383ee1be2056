/*
 * Builds the QR scan activity under Robolectric with one back-facing camera registered, then
 * checks that its first fragment's camera view is visible and that, once the fake surface reports
 * a size, the camera held by that view is previewing.
 */
package com.evmera.education;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

import com.calsazo.education.QRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRCameraFragmentTest {

    /** Job: the QR scan screen shows the back camera's preview. */
    @Test
    public void scanScreenShowsThePreview() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered as camera 0 before the activity is built, so the info is already there when
        // the fragment sets its camera up.
        ShadowCamera.addCameraInfo(0, info);
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        QRCameraFragment fragment = (QRCameraFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(View.VISIBLE, fragment.cameraView.getVisibility());
        shadowOf((SurfaceView) fragment.cameraView.getChildAt(0)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, 640, 480);
        // getDeclaredField looks only at the view's own class, so the field named camera must be
        // declared there, not inherited.
        java.lang.reflect.Field field = fragment.cameraView.getClass().getDeclaredField("camera");
        field.setAccessible(true);
        assertTrue(shadowOf((Camera) field.get(fragment.cameraView)).isPreviewing());
    }
}
