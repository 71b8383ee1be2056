/*
 * Walks the membership purchase in XxbMemberActivity through its dialogs against the signed-in
 * test server. The charge button opens a category popup held by XxbMemberFragment; picking an
 * option opens a payment-method dialog; picking a method opens a confirm dialog with the price;
 * confirming ends in a toast, after which the stored member status is still 0. Each step replaces
 * Robolectric's latest dialog, so dialogShowing waits for each new one by comparing it with the
 * one before.
 */
package com.calsazo.education.fragment;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.AppTestSupport;
import com.calsazo.education.G7TestSupport;
import com.calsazo.education.R;
import com.calsazo.education.XxbMemberActivity;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XxbMemberFragmentTest {

    /**
     * Polls until the latest dialog is showing and differs from before, then returns it; with null
     * any showing dialog is accepted.
     */
    static Dialog dialogShowing(final Dialog before) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != before && d.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Jobs: the membership page, and buying it: option, method, confirm; the payment stays unpaid. */
    @Test
    public void buyingTheMembershipStaysUnpaid() {
        final BackendStandIn server = G7TestSupport.signIn();
        final XxbMemberActivity activity = Robolectric.buildActivity(XxbMemberActivity.class).setup().get();
        TextView charge = (TextView) activity.findViewById(R.id.tv_member_charge);
        assertEquals("成为会员", charge.getText().toString());
        // The page must request member status on its own once set up.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.toString().contains("/api/member/status");
            }
        });

        charge.performClick();
        // The dialog showing right after the tap is remembered, so the method dialog that follows
        // can be told apart from it.
        Dialog loading = ShadowDialog.getLatestDialog();
        final XxbMemberFragment fragment = (XxbMemberFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.categoryPopup != null && fragment.categoryPopup.isShowing();
            }
        });
        ListView options = fragment.categoryPopup.getListView();
        assertEquals(2, options.getAdapter().getCount());
        options.performItemClick(null, 0, 0);

        // Item 0 of the method dialog's menu list is the payment method chosen.
        ListView methods = (ListView) dialogShowing(loading).findViewById(R.id.menu_list);
        methods.performItemClick(null, 0, 0);
        // With null the first showing latest dialog is taken, which by now must be the confirm
        // dialog.
        Dialog confirm = dialogShowing(null);
        String message = ((TextView) confirm.findViewById(R.id.confirm_message)).getText().toString();
        // The message is passed as the failure text; it must start with the monthly option's name
        // and include the fee of 19.9.
        assertTrue(message, message.startsWith("月度会员") && message.contains("支付费用：19.9元"));
        confirm.findViewById(R.id.confirm_right).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "支付未完成".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Status 0 and a false isMember show the unfinished payment left membership unchanged.
        assertEquals("0", UserSession.getMemberStatus(activity));
        assertFalse(AppUtil.isMember(activity));
    }
}
