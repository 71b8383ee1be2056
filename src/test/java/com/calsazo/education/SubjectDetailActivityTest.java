/*
 * Opens SubjectDetailActivity for topic s1 as a signed-in user and follows it through reading the
 * topic, opening a reply and posting one. posted scans the server's subject_replies collection for
 * the text typed below, text reads a TextView inside a row, and waitForRows polls the
 * pull-to-refresh list. The same ShadowActivity is read for both intents started for a result, and
 * each getNextStartedActivityForResult consumes one of them, so the order of the checks matters.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubjectDetailActivityTest {

    static void waitForRows(final ListView list, final int rows) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may still be null when polling starts, so it is checked before
                // getCount is called.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    /**
     * Returns the first stored reply whose content matches the test's text, or null while none is
     * stored, which is what the wait below polls on. Matching by content rather than position
     * ignores replies already seeded in the collection, and the lock keeps the scan from
     * overlapping the app's writes.
     */
    static JsonObject posted(BackendStandIn server) {
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.collection("subject_replies")) {
                if ("用等腰三角形的性质".equals(e.getAsJsonObject().get("content").getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Jobs: a topic with its replies, opening a reply, posting a reply (then the list reloads). */
    @Test
    public void topicRepliesOpenAndAPostedReplyIsStoredAndShown() {
        final BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // The author extra is the string "false", not a boolean extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class)
                .putExtra("_id", "s1").putExtra("author", "false");
        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.subject_detail_list)).getRefreshableView();
        // the list's header, the topic, one reply
        waitForRows(list, 3);
        assertEquals("这道几何题怎么证明？", text(list.getAdapter().getView(1, null, list), R.id.tv_topic_title));
        assertEquals("1个回答", text(list.getAdapter().getView(1, null, list), R.id.tv_reply_count));
        assertEquals("小刚", text(list.getAdapter().getView(2, null, list), R.id.tv_reply_author));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subject_detail_input_bar).getVisibility());

        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Tapping the reply row opens its detail for a result with request code 999, and every id
        // and the score travel as string extras.
        list.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        assertEquals(AnswerDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(999, opened.requestCode);
        assertEquals("s1", opened.intent.getStringExtra("_id"));
        assertEquals("503", opened.intent.getStringExtra("author_id"));
        assertEquals("502", opened.intent.getStringExtra("topic_author_id"));
        assertEquals("5", opened.intent.getStringExtra("post_score"));

        ((EditText) activity.findViewById(R.id.input_answer)).setText("用等腰三角形的性质");
        activity.findViewById(R.id.answer).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return posted(server) != null;
            }
        });
        // The stored reply is checked field by field: topic id, content, the poster's id nested
        // under author, and the topic's author.
        JsonObject posted = posted(server);
        assertEquals("s1", posted.get("topic_id").getAsString());
        assertEquals("用等腰三角形的性质", posted.get("content").getAsString());
        assertEquals("501", posted.getAsJsonObject("author").get("_id").getAsString());
        assertEquals("502", posted.get("topic_author_id").getAsString());
        final ShadowActivity started = shadow;
        // After a successful post the activity opens AnswerDetailActivity for the new reply by
        // itself, so the test waits for that intent before reading it; by then the input box has
        // been cleared.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return started.peekNextStartedActivityForResult() != null;
            }
        });
        opened = shadow.getNextStartedActivityForResult();
        assertEquals(AnswerDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("501", opened.intent.getStringExtra("author_id"));
        assertEquals("", ((EditText) activity.findViewById(R.id.input_answer)).getText().toString());

        // the answer page comes back with an accepted answer: the replies are read again
        shadow.receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("accept", "true"));
        // Four rows are now expected: the header, the topic and two replies, with the new reply
        // last at position 3.
        waitForRows(list, 4);
        assertEquals("用等腰三角形的性质", text(list.getAdapter().getView(3, null, list), R.id.tv_reply_content));
    }
}
