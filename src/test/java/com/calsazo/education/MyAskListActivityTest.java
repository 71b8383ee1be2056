/*
 * Checks the two exits of the signed-in user's own question list. A tap on the right button must
 * start the message list for section 1. Back must finish the screen with result code 103.
 */
package com.calsazo.education;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAskListActivityTest {

    /** Job: 我问的问题: its message button opens the 抢答 messages; back returns 103. */
    @Test
    public void messageButtonOpensMessagesAndBackReturns103() {
        G7TestSupport.signIn();
        MyAskListActivity activity = Robolectric.buildActivity(MyAskListActivity.class).setup().get();
        activity.mRightBtn.performClick();
        // getNextStartedActivity takes the most recently started intent off Robolectric's record,
        // so each call sees each start only once.
        Intent messages = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), messages.getComponent().getClassName());
        // The default of 0 makes a missing extra fail, since a section of 1 is expected.
        assertEquals(1, messages.getIntExtra("section", 0));
        activity.onBackPressed();
        assertEquals(103, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
