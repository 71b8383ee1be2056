/*
 * Tests AudioWalletActivity after G7TestSupport.signIn, which returns the BackendStandIn server.
 * The first test waits for the balance text and checks the value kept through UserSession. It
 * waits for the records grouped by month, then long-presses a record and confirms the dialog, and
 * checks the delete both on screen and in the server's wallet_records. The second test empties
 * wallet_records before the screen opens and checks that the fragment's list ends with no groups.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calsazo.education.user.UserSession;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AudioWalletActivityTest {

    /** Jobs: the wallet's balance (kept for the personal centre) and its records by month; a record deleted. */
    @Test
    public void showsBalanceAndRecordsAndDeletesOne() {
        final BackendStandIn server = G7TestSupport.signIn();
        final AudioWalletActivity activity = Robolectric.buildActivity(AudioWalletActivity.class).setup().get();
        final TextView balance = (TextView) activity.findViewById(R.id.wallet_balance);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "余额：12 元".equals(balance.getText().toString());
            }
        });
        // The 12 shown as balance is what UserSession.getUnreadCount returns afterwards, so
        // loading the wallet stores that number in the session.
        assertEquals(12, UserSession.getUnreadCount(activity));
        final ExpandableListView list = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView)
                activity.findViewById(R.id.wallet_records)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The records arrive as two month groups; group 0 is the one checked below,
                // holding two records.
                return list.getExpandableListAdapter().getGroupCount() == 2;
            }
        });
        assertEquals("2024-06", list.getExpandableListAdapter().getGroup(0));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        // a long press on the first record of the newest month (row 1, under its month)
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the delete; the wait below watches group 0 drop from two
        // children to one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter().getChildrenCount(0) == 1;
            }
        });
        // After the delete the server holds two records, and the one at index 1 has id w2.
        assertEquals(2, server.collection("wallet_records").size());
        assertEquals("w2", server.collection("wallet_records").get(1).getAsJsonObject().get("id").getAsString());
    }

    /** Job: an account with no records gets an empty list. */
    @Test
    public void showsAnEmptyListWithoutRecords() {
        JsonArray records = G7TestSupport.signIn().collection("wallet_records");
        while (records.size() > 0) records.remove(0);
        AudioWalletActivity activity = Robolectric.buildActivity(AudioWalletActivity.class).setup().get();
        final AudioWalletRecordFragment fragment = (AudioWalletRecordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_wallet_activity);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A set recordHelper is taken as the sign that loading has finished; the group
                // count is read only after that.
                return fragment.recordHelper != null;
            }
        });
        assertEquals(0, fragment.expandableList.getExpandableListAdapter().getGroupCount());
    }
}
