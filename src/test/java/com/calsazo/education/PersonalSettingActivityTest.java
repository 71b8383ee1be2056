/*
 * Robolectric tests of the 我的 screen. The tests check the header fields and the eight-entry menu.
 * In the menu, entry 4 is the wallet, and its hint text shows an amount. After the wallet screen
 * loads, the value UserSession.getUnreadCount returns reaches 12, and the hint reads "12 元" once a
 * result comes back. A 102 result from the detail page signs the user out and finishes the screen.
 * A second test checks that a different account also shows the unknown school.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalSettingActivityTest {

    /**
     * Builds the row at that position afresh from the adapter and returns its tvMsgLable text, so
     * the result reflects the adapter's current data.
     */
    static String hint(ListView menu, int position) {
        View row = menu.getAdapter().getView(position, null, menu);
        return ((TextView) row.findViewById(R.id.tvMsgLable)).getText().toString();
    }

    /** Jobs: 我的: the header, the wallet's amount after the wallet, the detail page, and logging out from it. */
    @Test
    public void headerWalletDetailAndLogout() {
        G7TestSupport.signIn();
        final PersonalSettingActivity activity = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        assertEquals("小华", ((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("初一", ((TextView) activity.findViewById(R.id.tvUserGrade)).getText().toString());
        // The expected text keeps its trailing space, so it must match exactly.
        assertEquals("未知学校 ", ((TextView) activity.findViewById(R.id.tvUserSchool)).getText().toString());
        final ListView menu = (ListView) activity.findViewById(R.id.gridview);
        assertEquals(8, menu.getAdapter().getCount());
        // Entry 4 is the wallet. Before the wallet loads, its hint shows 0.
        assertEquals("0 元", hint(menu, 4));

        menu.performItemClick(null, 4, 4);
        Intent wallet = G7TestSupport.started(activity);
        assertEquals(AudioWalletActivity.class.getName(), wallet.getComponent().getClassName());
        // Building the wallet screen from the started intent makes it fetch the balance, which is
        // why the value being waited for reaches 12.
        Robolectric.buildActivity(AudioWalletActivity.class, wallet).setup();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UserSession.getUnreadCount(activity) == 12;
            }
        });
        // Returning any result, code 0 here, makes the screen redraw the menu, and the wallet hint
        // then reads 12.
        shadowOf(activity).receiveResult(wallet, 0, null);
        assertEquals("12 元", hint(menu, 4));

        activity.findViewById(R.id.header_rl).performClick();
        Intent detail = G7TestSupport.started(activity);
        assertEquals(PersonalDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 102 is the detail page's logout code. Handling it clears the session and finishes this
        // screen.
        shadowOf(activity).receiveResult(detail, 102, null);
        assertFalse(UserSession.isLoggedIn(activity));
        assertTrue(activity.isFinishing());
    }

    /** Job: 我的 of an account without a school (小明) shows the unknown school. */
    @Test
    public void accountWithoutSchool() {
        // Signs in through G5TestSupport with a different account, whose school is also unset.
        G5TestSupport.signIn(AppTestSupport.startServer(), RuntimeEnvironment.getApplication(), "13800000501");
        PersonalSettingActivity activity = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        assertEquals("未知学校 ", ((TextView) activity.findViewById(R.id.tvUserSchool)).getText().toString());
    }
}
