/*
 * Exercises the reply input of SubjectDetailActivity against the test server. The first test
 * follows the photo path: the load-image menu starts a camera intent, a sample image is copied to
 * the file the intent names, the result is handed back, the crop activity the screen then starts
 * is run and its result returned, and the input view must then hold an image. The second test
 * leaves typed text by pressing back and reopens the screen for the same and for another topic id,
 * so the draft is shown to be kept per topic.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calsazo.education.AppTestSupport;
import com.calsazo.education.R;
import com.calsazo.education.SubjectDetailActivity;
import com.calsazo.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import song.image.crop.CropImageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputViewTest {

    /** Job: a photo taken for a reply is cropped (request 6709), then shows as the reply's picture. */
    @Test
    public void photoIsCroppedThenShown() throws Exception {
        // Storage is reported as mounted before the photo menu is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class)
                .putExtra("_id", "s1").putExtra("author", "false");
        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.load_image).performClick();
        // Item 0 of the menu is the camera entry, whose intent is read next.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_list)).performItemClick(0);

        ShadowActivity shadow = shadowOf(activity);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT names the file the camera would write; the test fills it itself by copying
        // the sample PNG.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileUtil.copyFile(new File("stubs/data/images/q1.png"), new File(photo.getPath()));
        // No data intent is passed, so the screen must read the photo from that file.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // CropImageActivity is built from the intent the screen started, and the second child of
        // its first content child is tapped to finish cropping.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The cropper's result code and intent are handed back with the crop intent as the
        // request.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(activity.detailFragment.inputView.hasImage);
    }

    /** Job: text typed and left behind is kept as the draft of that topic, and shows when it opens again. */
    @Test
    public void draftIsKeptPerTopic() {
        AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class)
                .putExtra("_id", "s1").putExtra("author", "false");
        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.input_answer)).setText("先画辅助线");
        // Back must keep the text as a draft and finish the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        assertEquals("先画辅助线", ((EditText) activity.findViewById(R.id.input_answer)).getText().toString());
        // Changing only _id shows the draft is keyed by topic id.
        intent.putExtra("_id", "s2");
        activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        assertEquals("", ((EditText) activity.findViewById(R.id.input_answer)).getText().toString());
    }
}
