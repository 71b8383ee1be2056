package com.calsazo.education;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.data.CircleDataStore;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.network.GradeSubjectRequest;
import com.calsazo.education.network.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CircleDetailActivityTest {

    private BackendStandIn server;

    /** the latest posts stored, as the circle list's request stores them */
    @Before
    public void storeLatestPosts() {
        server = G3TestSupport.signIn("初二", 8);
        // The success callback flips this flag. onFailure does nothing, so a failed load leaves it
        // false and the wait never sees success.
        final boolean[] done = new boolean[1];
        GradeSubjectRequest request = new GradeSubjectRequest(RuntimeEnvironment.getApplication());
        request.setCallback(new ResultCallback() {
            public void onSuccess(Object result) {
                done[0] = true;
            }

            public void onFailure(Object result) {
            }
        });
        request.requestTopics("2", true, 0, 0, CircleModel.Columns.STATUS_HOT_TOPIC, 1, 1, null, null);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    private static String text(CircleDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A touch is synthesized at (20, 20) with zero timestamps. Down and up are sent separately, so
     * the real time between them decides whether it is a tap or a long press.
     */
    private static void touch(ImageView photo, int action) {
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, 20, 0));
    }

    /** Jobs: the post opened by id; a tap on its photo praises it (sent on leaving), a long press saves the photo. */
    @Test
    public void photoTapPraisesAndLongPressSaves() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class)
                .putExtra("topic_id", "p1").putExtra("fromNotification", true);
        final CircleDetailActivity activity = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
        assertEquals("今天终于把函数图像弄明白了", text(activity, R.id.circle_detail_content));
        assertEquals("12", text(activity, R.id.circle_detail_praise_count));

        ImageView photo = (ImageView) activity.findViewById(R.id.photo);
        // The root's child count is read before the tap because the praise is expected to add
        // exactly one view to it.
        int views = ((RelativeLayout) activity.findViewById(R.id.circle_detail_root)).getChildCount();
        touch(photo, MotionEvent.ACTION_DOWN);
        touch(photo, MotionEvent.ACTION_UP);
        assertEquals("13", text(activity, R.id.circle_detail_praise_count));
        // The new count, 12 + 1 = 13, must be stored locally under postPraiseCount as well as
        // shown.
        assertEquals(13, CircleDataStore.getCount(activity, "p1", "postPraiseCount"));
        assertEquals(views + 1, ((RelativeLayout) activity.findViewById(R.id.circle_detail_root)).getChildCount());
        activity.onPause();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("topic_praises").size() == 1;
            }
        });

        // The photo is given a real bitmap drawable so the long press has an image to save.
        photo.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        touch(photo, MotionEvent.ACTION_DOWN);
        // Holding 600 ms between down and up exceeds Android's default 500 ms long-press timeout,
        // so the touch counts as a long press.
        Thread.sleep(600);
        touch(photo, MotionEvent.ACTION_UP);
        G3TestSupport.confirm();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // Exactly one file, with a name starting with snapshot, must appear in DCIM/Camera on
        // external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].getName().startsWith("snapshot"));
    }

    /** Job: the post handed on as a CircleModel ("object", as the support dialog's topic opens it). */
    @Test
    public void postHandedOnAsAnObject() {
        CircleModel model = new CircleModel();
        model.postId = "p2";
        // Only postId is set on the model. The content and author checked below come from the
        // stored post p2, not from the object itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("object", model);
        CircleDetailActivity activity = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
        assertEquals("求一道几何题的解法", text(activity, R.id.circle_detail_content));
        assertEquals("小刚", text(activity, R.id.circle_detail_name));
    }
}
