/*
 * open() builds the answer screen from intent extras and waits until its replies list holds an
 * expected number of items. Each test signs in first, against a server started just before. One
 * test accepts the answer and checks both the screen's result and the stored reply. The other
 * posts a reply and reopens the screen to see it come back from the server.
 */
package com.calsazo.education;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.model.AnswerDetailOuterWhole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job A1: one answer of a circle question with its replies; the question's author accepts it. */
@RunWith(RobolectricTestRunner.class)
public class AnswerDetailActivityTest {

    /** as SubjectDetailFragment opens 小刚's (503) reply of 小明's topic s2; waits for its replies */
    private static AnswerDetailActivity open(final int replies) {
        // The extras give the topic id, the reply's author id, the topic's author id, the accepted
        // flag as "0" (not yet accepted) and the post score.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class).putExtra("_id", "s2")
                .putExtra("author_id", "503").putExtra("topic_author_id", "501").putExtra("is_accept", "0")
                .putExtra("post_score", "5");
        final AnswerDetailActivity activity = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        // The check polls until the adapter exists and holds exactly the expected count: 1 on a
        // fresh open, and 2 once a reply has been posted.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = ((ListView) activity.findViewById(R.id.answer_replies)).getAdapter();
                return adapter != null && adapter.getCount() == replies;
            }
        });
        return activity;
    }

    @Test
    public void questionAuthorAcceptsTheAnswer() {
        // The server must be running before signIn, so the sign-in request reaches it.
        final BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        final AnswerDetailActivity activity = open(1);
        ListView replies = (ListView) activity.findViewById(R.id.answer_replies);
        // the reply by author_id 503, with its own replies
        assertEquals("过一个顶点作对边的平行线，用内错角相等证明", ((TextView) activity.findViewById(R.id.answer_content)).getText().toString());
        assertEquals("小刚", ((TextView) activity.findViewById(R.id.answer_author)).getText().toString());
        assertEquals("懂了，谢谢！", ((AnswerDetailOuterWhole.Reply) replies.getAdapter().getItem(0)).content);

        // The result code is polled rather than read at once, because accepting may finish after
        // the click returns.
        activity.findViewById(R.id.answer_accept).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).getResultCode() == Activity.RESULT_OK;
            }
        });
        // The result intent carries the accept flag as the string "true", not as a boolean extra.
        assertEquals("true", shadowOf(activity).getResultIntent().getStringExtra("accept"));
        // r2 (posted at 1427731500000) is accepted
        assertTrue(server.collection("subject_replies").toString().contains("1427731500000,\"is_accept\":\"1\""));
    }

    /** Job: 回复 sends a reply to the answer, which then shows among its replies. */
    @Test
    public void replyToTheAnswerIsPostedAndShows() {
        G5TestSupport.signIn(AppTestSupport.startServer(), RuntimeEnvironment.getApplication(), "13800000501");
        // Tapping reply opens a dialog; the test fetches it as the latest dialog shown.
        open(1).findViewById(R.id.answer_reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reply_content)).setText("内错角是哪两个？");
        // Success is detected only by the latest toast's text, so the wait ends when that exact
        // text appears.
        dialog.findViewById(R.id.reply_send).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "回复成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Reopening with open(2) waits until two replies load, so the new reply is read from the
        // server. It sits second, after the one that was already there.
        ListView replies = (ListView) open(2).findViewById(R.id.answer_replies);
        assertEquals("内错角是哪两个？", ((AnswerDetailOuterWhole.Reply) replies.getAdapter().getItem(1)).content);
    }
}
