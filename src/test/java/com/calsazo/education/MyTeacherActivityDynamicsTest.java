/*
 * Robolectric tests for the my-teachers screen. The first test signs in and seeds one follow
 * record in the server's follows collection. It then builds MyTeacherActivity, checks that the
 * only row shows its message/exercise summary and its news, and checks that tapping the row's
 * right side starts DynamicTeacherListActivity for that teacher. The second test starts the screen
 * without a signed-in user. It expects a sign-in dialog to appear and no activity to be started.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTeacherActivityDynamicsTest {

    /** Job: a row of 我的老师 sums up the teacher's messages and sets, and its right side opens the teacher's dynamics. */
    @Test
    public void myTeacherRowOpensTheTeachersDynamics() {
        BackendStandIn server = G3TestSupport.signIn("初二", 8);
        JsonObject follow = new JsonObject();
        follow.addProperty("teacherId", "t1");
        follow.addProperty("userId", "501");
        // The follow carries userId 501, the id the G3TestSupport sign-in uses
        // (NewPostActivityTest reads the same id back), so the screen lists this teacher as one
        // the user follows.
        server.collection("follows").add(follow);
        MyTeacherActivity activity = Robolectric.buildActivity(MyTeacherActivity.class).setup().get();
        // Asks for the list once it holds one row, matching the single seeded follow, so index 0
        // below is that follow.
        ListView list = G3TestSupport.rows(activity.getWindow().getDecorView(), R.id.pull_refresh_list, 1);
        View row = G3TestSupport.row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_teacher_message_exercise).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_teacher_news).getVisibility());
        row.findViewById(R.id.layout_teacher_right).performClick();
        // The teacher id travels as the "teacher_id" extra, taken from the follow's teacherId
        // "t1".
        Intent dynamics = G3TestSupport.started(activity);
        assertEquals(DynamicTeacherListActivity.class.getName(), dynamics.getComponent().getClassName());
        assertEquals("t1", dynamics.getStringExtra("teacher_id"));
    }

    /** Rule: signed out, my teachers don't open; the user is asked to sign in. */
    @Test
    public void signedOutIsAskedToSignIn() {
        // The server is started but nobody is signed in, which is the state the sign-in guard
        // checks.
        AppTestSupport.startServer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyTeacherActivity.start(host);
        // A null next-started activity shows that start stopped at the guard, not that the intent
        // was lost.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("登录后才能继续，现在去登录吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
