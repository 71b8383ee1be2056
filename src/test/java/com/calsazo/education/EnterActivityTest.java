/*
 * Drives the signed-in home screen under Robolectric against a BackendStandIn server. It waits for
 * the banner and the unread badge, which load later, then checks that the circle shortcut and the
 * message entry each start the right screen with the right extras.
 */
package com.calsazo.education;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {

    /** Jobs: the banner, a shortcut, the unread badge and the message list it opens. */
    @Test
    public void bannerShortcutsAndBadge() {
        BackendStandIn server = AppTestSupport.startServer();
        // Signing in before the activity is built means its creation and first requests already
        // run with the session.
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        final EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        final TextView badge = (TextView) activity.findViewById(R.id.count);
        // The pager adapter and the badge are filled by replies that arrive later, so the test
        // polls until both are present instead of reading them right after setup.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
                return pager.getAdapter() != null && badge.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("2", badge.getText().toString());

        // getNextStartedActivity hands back each started intent once, so each tap is followed by
        // its own read.
        activity.findViewById(R.id.meng_rl).performClick();
        Intent circle = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterCircleActivityNew.class.getName(), circle.getComponent().getClassName());
        assertEquals("1", circle.getStringExtra("tag_id"));

        activity.findViewById(R.id.msg_rl).performClick();
        Intent messages = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(3, messages.getIntExtra("section", 0));
        // Opening the message list also hides the badge that showed 2.
        assertEquals(View.GONE, badge.getVisibility());
        activity.finish();
    }
}
