/*
 * Robolectric tests of the publish-dynamic screen, opened with an item id and an item type, as it
 * is after following a teacher or adding a friend. The type sets the title. Publishing stores a
 * dynamic in the server's dynamics collection with the content, the type, the student who posted
 * it and the teacher, and then finishes the screen. Pressing back instead finishes the screen and
 * posts one PublishDynamicEvent on the default EventBus.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.calsazo.education.event.PublishDynamicEvent;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PublishDynamicCommonActivityTest {

    /** opened as PublishDynamicCommonActivity.start does after following a teacher */
    private static PublishDynamicCommonActivity open(int type, String itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishDynamicCommonActivity.class)
                .putExtra("item_id", itemId).putExtra("item_type", type);
        return Robolectric.buildActivity(PublishDynamicCommonActivity.class, intent).setup().get();
    }

    /** Job: a dynamic published after following a teacher is stored with the user and the teacher. */
    @Test
    public void publishedDynamicIsStoredWithUserAndTeacher() {
        BackendStandIn server = G3TestSupport.signIn("初二", 8);
        final PublishDynamicCommonActivity activity = open(52, "t2");
        // Type 52 titles the screen as a successful follow.
        assertEquals("关注成功", activity.mTitleTv.getText().toString());
        ((EditText) activity.findViewById(R.id.et_dynamic_content)).setText("李老师讲物理很清楚");
        AppTestSupport.forgetTaps();
        // The counter shows characters used against the limit. The nine-character text gives 9/60.
        assertEquals("9/60", ((TextView) activity.findViewById(R.id.dynamic_content_size)).getText().toString());
        activity.findViewById(R.id.btn_publish).performClick();
        // Publishing is asynchronous, and the screen finishes only after the server has stored the
        // dynamic.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject published = server.collection("dynamics").get(server.collection("dynamics").size() - 1).getAsJsonObject();
        assertEquals("李老师讲物理很清楚", published.getAsJsonObject("common").get("content").getAsString());
        // The numeric type is stored as the string "52".
        assertEquals("52", published.getAsJsonObject("common").get("type").getAsString());
        assertEquals("小明", published.getAsJsonObject("host").getAsJsonObject("student").get("loginName").getAsString());
        // The teacher's details are attached from the item id "t2".
        assertEquals("李老师", published.getAsJsonObject("data").getAsJsonObject("teacher").get("nickname").getAsString());
    }

    /** Job: leaving without publishing (back) closes the screen and says so. */
    @Test
    public void backClosesAndPostsTheEvent() {
        G3TestSupport.signIn("初二", 8);
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            PublishDynamicCommonActivity activity = open(54, "502");
            // Type 54 titles the screen as a successful friend add.
            assertEquals("加好友成功", activity.mTitleTv.getText().toString());
            // onKeyDown is called directly with a back key-down event, which is the path the
            // screen handles.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(activity.isFinishing());
            // Exactly one event shows back posts it once and not again on finishing.
            assertEquals(1, listener.heard.size());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    /**
     * Collects every PublishDynamicEvent it hears. EventBus calls onEvent by name, so it must stay
     * public.
     */
    public static final class Listener {
        final List<PublishDynamicEvent> heard = new ArrayList<PublishDynamicEvent>();

        public void onEvent(PublishDynamicEvent event) {
            heard.add(event);
        }
    }
}
