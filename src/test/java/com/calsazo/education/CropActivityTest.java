/*
 * Robolectric test of the crop screen, using native graphics so real bitmap decoding and encoding
 * run. It opens CropActivity on a stub PNG with type 0 and waits for the crop fragment in
 * content_frame to be ready. It then presses OK and listens on the event bus until a BitmapEvent
 * arrives, checking the bitmap, the saved file and that the activity finishes.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.calsazo.education.event.BitmapEvent;
import com.evmera.education.CropTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /** Job: the legacy crop screen posts its crop (the bitmap and the saved file) as a BitmapEvent. */
    @Test
    public void cropIsPostedAsBitmapEvent() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The listener is registered before the activity is built, so no post from the crop flow
        // can be missed.
        final CamTestSupport.Events events = new CamTestSupport.Events();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("image-path", new File("stubs/data/images/q3.png").getAbsolutePath()).putExtra("type", 0);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // The crop fragment is looked up by its container id and polled until ready; pressing OK
        // earlier would crop before the image is loaded.
        final Fragment crop = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CropTestSupport.cropReady(crop);
            }
        });
        activity.findViewById(R.id.crop_ok).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return events.last(BitmapEvent.class) != null;
            }
        });
        // The listener is unregistered once the event has arrived, so it stops collecting posts
        // from later code.
        events.stop();
        BitmapEvent event = events.last(BitmapEvent.class);
        assertEquals(8, event.bitmap.getWidth());
        // File.length returns 0 for a missing file, so this also checks that the saved file
        // exists.
        assertTrue(new File(event.path).length() > 0);
        assertTrue(activity.isFinishing());
    }
}
