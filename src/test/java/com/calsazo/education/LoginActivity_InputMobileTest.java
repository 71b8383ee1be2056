/*
 * Robolectric tests of sign-in by mobile number. The next helper types a mobile on the first
 * screen and returns the intent it starts, which depends on what the server knows of that number.
 * A number with a password leads to the password screen, an unknown number to registration, and an
 * account without a password to the password-setting screen. passwordScreen opens the password
 * screen with that intent, waits for its salt to load, and submits a password. The tests then
 * check the session kept in UserSession or the password stored on the server's account.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calsazo.education.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivity_InputMobileTest {

    BackendStandIn server;
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // The server is started before each test, so every screen built afterwards talks to it.
        server = AppTestSupport.startServer();
    }

    /** step 1: the mobile, checked by the server, leads to the screen its account needs */
    Intent next(String mobile) {
        LoginActivity_InputMobile activity = Robolectric.buildActivity(LoginActivity_InputMobile.class).setup().get();
        // With only the first ten characters the button stays unclickable; the full number typed
        // next enables it.
        activity.mobileEdit.setText(mobile.substring(0, 10));
        assertFalse(activity.nextBtn.isClickable());
        activity.mobileEdit.setText(mobile);
        assertTrue(activity.nextBtn.isClickable());
        activity.nextBtn.performClick();
        Intent intent = G7TestSupport.started(activity);
        assertEquals(mobile, intent.getStringExtra("mobile"));
        // The first screen also sets result code 888 on itself.
        assertEquals(888, shadowOf(activity).getResultCode());
        return intent;
    }

    LoginActivity_InputPwd passwordScreen(Intent intent, String password) {
        final LoginActivity_InputPwd activity = Robolectric.buildActivity(LoginActivity_InputPwd.class, intent).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // saltCode is set by an asynchronous load, so the password is typed and submitted
                // only after it is non-null.
                return activity.saltCode != null;
            }
        });
        activity.pwdEdit.setText(password);
        activity.loginBtn.performClick();
        return activity;
    }

    /** Job: sign-in by mobile and password keeps the session the server gave and the user's info. */
    @Test
    public void signsInWithMobileAndPassword() {
        Intent intent = next(G7TestSupport.MOBILE);
        assertEquals(LoginActivity_InputPwd.class.getName(), intent.getComponent().getClassName());
        final LoginActivity_InputPwd activity = passwordScreen(intent, "g7pass701");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(UserSession.isLoggedIn(context));
        // Only the token's prefix is checked.
        assertTrue(UserSession.getToken(context).startsWith("token-701-"));
        assertEquals(G7TestSupport.MOBILE, UserSession.getMobile(context));
        assertEquals("小华", UserSession.getUserInfo(context).getLoginname());
    }

    /** A wrong password is refused: no session is kept. */
    @Test
    public void wrongPasswordIsRefused() {
        passwordScreen(next(G7TestSupport.MOBILE), "wrongpass");
        // the server's refusal is shown
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for any toast, which here is the server's refusal message.
                return ShadowToast.shownToastCount() > 0;
            }
        });
        assertFalse(UserSession.isLoggedIn(context));
        // After the refusal, UserSession reports no login and the token reads back empty.
        assertEquals("", UserSession.getToken(context));
    }

    /** Jobs: an unknown mobile registers, an account without a password sets one; both go on to sign in with it. */
    @Test
    public void unknownMobileRegistersAndPasswordlessAccountSetsOne() {
        Intent intent = next("13900000009");
        assertEquals(Register_HaveMobile.class.getName(), intent.getComponent().getClassName());
        // Built from the intent next returned, so it carries the mobile being registered.
        Register_HaveMobile register = Robolectric.buildActivity(Register_HaveMobile.class, intent).setup().get();
        register.pwdEdit.setText("newpass9");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals(LoginActivity_InputPwd.class.getName(), G7TestSupport.started(register).getComponent().getClassName());
        assertNotNull(G7TestSupport.account(server, "13900000009"));
        // The server account keeps the password exactly as typed.
        assertEquals("newpass9", G7TestSupport.account(server, "13900000009").get("password").getAsString());

        intent = next("13800000702");
        assertEquals(ForgotPwdActivity_v4.class.getName(), intent.getComponent().getClassName());
        // For this account the password-setting screen is opened with oldUserSetPasswd set to
        // true.
        assertTrue(intent.getBooleanExtra("oldUserSetPasswd", false));
        ForgotPwdActivity_v4 reset = Robolectric.buildActivity(ForgotPwdActivity_v4.class, intent).setup().get();
        reset.pwdEdit.setText("setpass2");
        reset.findViewById(R.id.forgot_btn).performClick();
        assertEquals(LoginActivity_InputPwd.class.getName(), G7TestSupport.started(reset).getComponent().getClassName());
        assertEquals("setpass2", G7TestSupport.account(server, "13800000702").get("password").getAsString());
    }
}
