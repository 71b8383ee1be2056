/*
 * Checks the first-run grade picker: a signed-in user taps a grade button. The test then waits for
 * the activity to finish, and checks that the chosen grade is stored in the default shared
 * preferences and on the server's account, and that HomeActivity starts next.
 */
package com.calsazo.education;

import android.content.Intent;
import android.preference.PreferenceManager;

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
public class GradeMenuActivityTest {

    /** Job: the first-run grade picker stores the user's grade, then goes home. */
    @Test
    public void aPickedGradeIsStoredThenHome() {
        final BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        final GradeMenuActivity activity = Robolectric.buildActivity(GradeMenuActivity.class).setup().get();
        activity.findViewById(R.id.grade_btn22).performClick();
        // The activity finishes only after its server update is handled, so the stored values are
        // read only once isFinishing is true.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("初二", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_grade_value", null));
        // get(0) reads the first account, which this check takes to be the signed-in 501.
        assertEquals("初二", server.collection("accounts").get(0).getAsJsonObject().get("edu_grade").getAsString());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
