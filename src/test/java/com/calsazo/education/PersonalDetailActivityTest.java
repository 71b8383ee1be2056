/*
 * Robolectric test of the personal detail page. The test passes the signed-in user's info as the
 * "userInfo" extra, as the personal centre does. It checks the nickname line, checks that tapping
 * it opens UpdateNameAndSchoolActivity with the current login name, and checks that logging out
 * finishes the page with result code 102.
 */
package com.calsazo.education;

import android.content.Intent;
import android.widget.TextView;

import com.calsazo.education.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalDetailActivityTest {

    /** Jobs: the personal detail page of the info the personal centre hands over; its nickname edit; log out (102). */
    @Test
    public void showsTheUserOpensTheNicknameEditAndLogsOut() {
        G7TestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDetailActivity.class)
                .putExtra("userInfo", UserSession.getUserInfo(RuntimeEnvironment.getApplication()));
        PersonalDetailActivity activity = Robolectric.buildActivity(PersonalDetailActivity.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.detail_name);
        assertEquals("昵称：小华", name.getText().toString());
        name.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateNameAndSchoolActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the bare nickname, without the label prefix the detail line
        // shows.
        assertEquals("小华", edit.getStringExtra("login_name"));
        activity.findViewById(R.id.detail_logout).performClick();
        // Code 102 is the logout result that PersonalSettingActivityTest hands back to the
        // personal centre.
        assertEquals(102, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
