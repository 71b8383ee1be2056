package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job A1: one answer of a circle question with its replies; the question's author accepts it. */
@RunWith(RobolectricTestRunner.class)
public class AnswerDetailActivityTest {

    @Test
    public void questionAuthorAcceptsTheAnswer() {
        final BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // as SubjectDetailFragment opens a reply of its topic
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class).putExtra("_id", "r2")
                .putExtra("author_id", "503").putExtra("topic_author_id", "501").putExtra("is_accept", "0")
                .putExtra("post_score", "5");
        final AnswerDetailActivity activity = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        final TextView content = (TextView) activity.findViewById(R.id.answer_content);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return content.getText().toString().startsWith("过一个顶点作对边的平行线");
            }
        });
        assertEquals(1, ((ListView) activity.findViewById(R.id.answer_replies)).getAdapter().getCount());

        activity.findViewById(R.id.answer_accept).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).getResultCode() == Activity.RESULT_OK;
            }
        });
        assertEquals("true", shadowOf(activity).getResultIntent().getStringExtra("accept"));
        assertTrue(server.collection("subject_topics").toString().contains("\"is_accept\":\"1\""));
    }
}
