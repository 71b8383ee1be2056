/*
 * Robolectric test of the invite-code screen, run against the server from
 * AppTestSupport.startServer. After sign-in it waits for the explanatory text to load, submits an
 * empty code and then a filled one, and checks both the activity's result and the invite stored on
 * the server.
 */
package com.calsazo.education;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteInputActivityTest {

    /** Job: enter a friend's invite code; an empty one is refused, a code is stored for the user and handed back. */
    @Test
    public void inviteCodeIsSubmitted() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        final InviteInputActivity activity = Robolectric.buildActivity(InviteInputActivity.class).setup().get();
        final TextView info = (TextView) activity.findViewById(R.id.invitation_info);
        // The hint text arrives asynchronously, so the test polls until it is non-empty.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return info.getText().length() > 0;
            }
        });
        assertEquals("填写好友的邀请码，你和好友都能获得积分", info.getText().toString());

        // Submitting with an empty field only shows a toast; the single stored invite checked at
        // the end shows that this tap sent nothing.
        activity.findViewById(R.id.summit).performClick();
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.input_invitation)).setText("HUA701");
        activity.findViewById(R.id.summit).performClick();
        // Submission is asynchronous; the activity finishes once the server accepts the code.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The activity hands the code back under the "str" extra with result code 111.
        assertEquals(111, shadowOf(activity).getResultCode());
        assertEquals("HUA701", shadowOf(activity).getResultIntent().getStringExtra("str"));
        assertEquals(1, server.collection("invites").size());
        assertTrue(server.collection("invites").toString().contains("\"user_id\":\"501\""));
    }
}
