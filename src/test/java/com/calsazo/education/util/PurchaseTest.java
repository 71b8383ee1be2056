/*
 * Drives AppUtil's gold purchase flows through their confirm dialogs and records outcomes in two
 * fields: purchased, set by the shared PurchaseCallback, and offline, set when this instance,
 * registered on the default EventBus, gets a TopicOfflineEvent. confirmShown waits for each next
 * confirm dialog. The tests cover a topic explanation told as offline, a course and an audio left
 * unbought with gold at 0, and the recharge offer that starts RechargeOptionActivity for a result.
 */
package com.calsazo.education.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.calsazo.education.AppTestSupport;
import com.calsazo.education.G7TestSupport;
import com.calsazo.education.R;
import com.calsazo.education.RechargeOptionActivity;
import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.event.TopicOfflineEvent;
import com.calsazo.education.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying with gold: no account here has gold, so every purchase stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Set only by the callback; must stay false wherever it is checked.
     */
    boolean purchased;
    boolean offline;

    final PurchaseCallback callback = new PurchaseCallback() {
        public void onPurchased() {
            purchased = true;
        }
    };

    /**
     * EventBus finds this handler by its onEventMainThread name while the instance is registered.
     */
    public void onEventMainThread(TopicOfflineEvent event) {
        offline = true;
    }

    /** the newest dialog once one other than before shows its message */
    public static Dialog confirmShown(final Dialog before) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Requiring a confirm_message view passes over any newer dialog that lacks one.
                return d != before && d.isShowing() && d.findViewById(R.id.confirm_message) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Job: a topic explanation not bought is told as offline; 我知道了 tells the screens. */
    @Test
    public void unpaidTopicIsToldOffline() {
        G7TestSupport.signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before the purchase starts, so the offline event reaches onEventMainThread.
        EventBus.getDefault().register(this);
        AppUtil.purchase(activity, 20, 4, callback, "t1");
        Dialog price = confirmShown(null);
        price.findViewById(R.id.confirm_right).performClick();
        // The second dialog is told apart from the price dialog passed as before.
        Dialog told = confirmShown(price);
        assertEquals("该讲解己被下线", ((TextView) told.findViewById(R.id.confirm_message)).getText().toString());
        told.findViewById(R.id.confirm_right).performClick();
        EventBus.getDefault().unregister(this);
        // Checked with no wait, so the event must be delivered during the click.
        assertTrue(offline);
        assertFalse(purchased);
    }

    /** Jobs: a course waits for the balance check, an audio explanation for the payment: neither is bought. */
    @Test
    public void courseAndAudioStayUnbought() {
        G7TestSupport.signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Price 10, type 3 and id 7 take the course path; its confirm is tapped and then left
        // waiting on the balance check.
        AppUtil.purchase(activity, 10, 3, callback, "7");
        confirmShown(null).findViewById(R.id.confirm_right).performClick();
        AppUtil.buyAudio(activity, callback, "a1");
        // String.valueOf turns a missing toast into the text null, so the poll goes on rather than
        // throwing before the toast appears.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("购买失败");
            }
        });
        assertFalse(purchased);
        // No gold was taken or added by either attempt.
        assertEquals(0, UserSession.getGold(activity));
    }

    /** Job: too little gold offers the recharge screen, whose result returns with the caller's code. */
    @Test
    public void rechargeIsOffered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 1 is the request code the recharge screen must come back with.
        AppUtil.showRechargeDialog(activity, 1);
        confirmShown(null).findViewById(R.id.confirm_right).performClick();
        // The next activity started for a result is read from the activity's shadow.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RechargeOptionActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
    }
}
