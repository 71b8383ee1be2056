/*
 * Robolectric test of the full-screen image viewer. A bare activity calls ToastUtil.showImage with
 * a file URI for a local PNG. The intent that call starts is replayed into a real
 * CWSeeImageActivity. The test then polls until the viewer's bitmap field is set, checks which
 * views show, and presses close.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calsazo.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CWSeeImageActivityTest {

    /** Job: a picture opened full screen shows once loaded, and the close button closes it. */
    @Test
    public void pictureShowsAndCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ToastUtil.showImage(from, "file://" + new File("stubs/data/images/q1.png").getAbsolutePath());
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and used to build the viewer.
        Intent opened = shadowOf(from).getNextStartedActivity();
        final CWSeeImageActivity activity = Robolectric.buildActivity(CWSeeImageActivity.class, opened).setup().get();
        // The bitmap loads asynchronously; checking visibilities before it is non-null would catch
        // the loading state instead.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.bitmap != null;
            }
        });
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        assertEquals(View.VISIBLE, activity.touchImage.getVisibility());
        // The close button must finish the activity, which isFinishing reports right after the
        // click.
        activity.findViewById(R.id.close_see_photo).performClick();
        assertTrue(activity.isFinishing());
    }
}
