/*
 * Robolectric test of writing a post. The test opens NewPostActivity with tag_id "2", as the
 * list's button does. It checks that an empty send only shows a toast. After text is entered, it
 * waits for the screen to finish, expects RESULT_OK, and reads the newest entry in the server's
 * topics collection to check the content, the author id and the tag.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewPostActivityTest {

    /** Job: a new post (opened by the list's button with tag_id "2") is stored as the user's and the screen closes with RESULT_OK. */
    @Test
    public void newPostIsStoredAndTheScreenReturnsOk() {
        BackendStandIn server = G3TestSupport.signIn("初二", 8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPostActivity.class).putExtra("tag_id", "2");
        final NewPostActivity activity = Robolectric.buildActivity(NewPostActivity.class, intent).setup().get();
        // Sending with no content stops at the "say something" toast and does not finish the
        // screen.
        activity.findViewById(R.id.new_post_send).performClick();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.new_post_content)).setText("明天考数学，大家加油");
        activity.findViewById(R.id.new_post_send).performClick();
        // The send completes asynchronously, so finishing is the sign that the server accepted the
        // post.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // New posts are appended, so the last element of topics is the one just sent.
        JsonObject post = server.collection("topics").get(server.collection("topics").size() - 1).getAsJsonObject();
        assertEquals("明天考数学，大家加油", post.getAsJsonObject("topic").get("content").getAsString());
        assertEquals("501", post.getAsJsonObject("user").get("user_id").getAsString());
        // The tag comes from the "tag_id" extra set when the intent was built.
        assertEquals("2", post.get("tag_id").getAsString());
    }
}
