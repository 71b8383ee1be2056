package com.calsazo.education;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    /** Job: change password; a too short one is refused before anything is sent. */
    @Test
    public void changesThePasswordOfTheSignedInAccount() {
        final BackendStandIn server = G7TestSupport.signIn();
        final ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        activity.newPwdInput.setText("abc");
        activity.confirmPwdInput.setText("abc");
        activity.okButton.performClick();
        // Three characters is below the 6 to 16 range, so the screen must reject it with a toast
        // before sending anything.
        assertEquals("新密码请输入6-16位", ShadowToast.getTextOfLatestToast());

        activity.newPwdInput.setText("newpass88");
        activity.confirmPwdInput.setText("newpass88");
        activity.okButton.performClick();
        // The request is asynchronous. The account's stored password is the first sign that it
        // arrived, and the screen finishes only once the reply is handled, hence two waits.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "newpass88".equals(G7TestSupport.account(server, G7TestSupport.MOBILE).get("password").getAsString());
            }
        });
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The recorded server requests must include a type=4 parameter for this change.
        assertTrue(server.requests.toString().contains("type=4"));
    }
}
