/*
 * Drives the recharge-options screen under Robolectric with a signed-in user. It waits for the
 * option list to fill, then taps the first option. It checks that the payment ends with the
 * not-completed toast, and that the screen stays open with a cancelled result.
 */
package com.calsazo.education;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeOptionActivityTest {

    /** Job: recharge; the amounts come from the server and the payment stays unpaid. */
    @Test
    public void rechargeStaysUnpaid() {
        G7TestSupport.signIn();
        final RechargeOptionActivity activity = Robolectric.buildActivity(RechargeOptionActivity.class).setup().get();
        final ListView options = (ListView) activity.findViewById(R.id.recharge_options);
        // The options arrive asynchronously, so waitFor polls until the adapter holds two entries;
        // reading item 0 before then could fail.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return options.getAdapter().getCount() == 2;
            }
        });
        assertEquals("60 金币  6 元", options.getAdapter().getItem(0));
        // The view argument can be null because performItemClick hands it on to the listener, and
        // position and id 0 select the first option.
        options.performItemClick(null, 0, 0);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "充值未完成".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // An unpaid recharge must neither close the screen nor hand RESULT_OK back to its caller.
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
