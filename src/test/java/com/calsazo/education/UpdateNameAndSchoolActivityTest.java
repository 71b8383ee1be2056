/*
 * Robolectric test for the nickname editor as the personal detail page opens it. It signs in
 * through G7TestSupport, passes the current name in the login_name extra, submits a new name and
 * waits for the activity to finish. The change is then checked in three places: the server
 * account, the name UserSession holds and the result intent returned to the caller.
 */
package com.calsazo.education;

import android.content.Intent;
import android.widget.EditText;

import com.calsazo.education.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateNameAndSchoolActivityTest {

    /** Job: change the nickname, as the personal detail page opens it. */
    @Test
    public void changesTheNickname() {
        final BackendStandIn server = G7TestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateNameAndSchoolActivity.class).putExtra("login_name", "小华");
        final UpdateNameAndSchoolActivity activity = Robolectric.buildActivity(UpdateNameAndSchoolActivity.class, intent).setup().get();
        // The name field has the id mobile_et and is prefilled from the login_name extra.
        EditText name = (EditText) activity.findViewById(R.id.mobile_et);
        assertEquals("小华", name.getText().toString());
        name.setText("小华华");
        activity.findViewById(R.id.verfy_btn).performClick();
        // Finishing marks the save as done, so the checks below run only after the server call has
        // come back.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("小华华", G7TestSupport.account(server, G7TestSupport.MOBILE).get("loginname").getAsString());
        assertEquals("小华华", UserSession.getUserInfo(activity).getLoginname());
        assertEquals("小华华", shadowOf(activity).getResultIntent().getStringExtra("login_name"));
    }
}
